/*
 * scan builds the scan activity, takes its private camera by reflection, and feeds it a blank
 * preview frame and then one holding a QR code drawn with ZXing. It returns the intent of the
 * screen that was started. A third test checks that showing text with a link starts nothing and
 * leaves the screen open.
 */
package cn.com.lo.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.util.Base64;

import cn.com.lo.zxing.qrcode.activity.CaptureActivity;
import cn.com.zenlevio.common.activity.BarCodeScansInfoActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The scanner decodes a QR code from camera preview frames (Robolectric's camera shadow plays the
 * device): a doctor's code opens the doctor's page, other text the scanned-text screen.
 */
public class CaptureActivityTest extends cn.com.lorravel.patient.AppTestBase
{
    @Test
    public void doctorCodeOpensDoctorPage() throws Exception
    {
        // The code is a URL whose last path segment is the Base64 of type=1&uid=d100; the asserts
        // expect uid to arrive as the user id, together with the scan flag.
        String code = "http://127.0.0.1/doctor/" + Base64.encodeToString("type=1&uid=d100".getBytes("UTF-8"), Base64.DEFAULT);
        Intent next = scan(code);
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d100", next.getStringExtra(IntentExtras.KEY_USER_ID));
        assertEquals(DoctorInfoActivity.FLAG_SCAN_ACTIVITY, next.getIntExtra(IntentExtras.KEY_FLAG, 0));
    }

    @Test
    public void plainTextOpensScannedTextScreen() throws Exception
    {
        // Mixing Chinese and ASCII checks that the text survives the UTF-8 character set given to
        // the writer.
        Intent next = scan("你好 hello");
        assertEquals(BarCodeScansInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("你好 hello", next.getStringExtra(IntentExtras.randomStr));
    }

    @Test
    public void scannedLinkOpensOnlyWhenTapped()
    {
        Intent intent = new Intent().putExtra(IntentExtras.randomStr, "官网 http://www.example.com");
        BarCodeScansInfoActivity screen = Robolectric.buildActivity(BarCodeScansInfoActivity.class, intent).setup().get();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    private static Intent scan(String text) throws Exception
    {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // mCamera is private, so it is read by reflection; setup() must already have set it, which
        // assertNotNull checks.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity);
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a blank frame first: nothing is found and the scanner keeps going
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        // The blank frame must start nothing, so any later start can only come from the coded
        // frame.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** An NV21 preview frame whose luminance shows the QR code of text (or nothing). */
    private static byte[] frame(String text, int width, int height) throws Exception
    {
        // NV21 holds a full luminance plane of width*height bytes followed by half as many
        // interleaved chroma bytes, so a 640x480 frame needs 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Chroma 128 is neutral, so with luminance 255 the frame is plain white.
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (text != null)
        {
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
            // At a height of 480 the code is 440 pixels wide and, offset by 20, covers rows and
            // columns 20 to 459.
            int side = Math.min(width, height) - 40;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
            for (int y = 0; y < side; y++)
            {
                for (int x = 0; x < side; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // The Y plane is row-major, so pixel (x+20, y+20) sits at (y+20)*width +
                        // x+20; dark modules get luminance 0.
                        data[(y + 20) * width + x + 20] = 0;
                    }
                }
            }
        }
        return data;
    }
}
