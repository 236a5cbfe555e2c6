/*
 * Reaches the main screen, opens the QR screen through the title's right image and its popup, then
 * reads the code from the shown ImageView's bitmap with zxing. The decoded text must be the
 * address cached under patientAppAddress, then a slash, then Base64 of "type=2&uid=" followed by
 * the patient's server id.
 */
package cn.com.zenlevio.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.patient.AppHarness;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.patient.activity.MyQRActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

/**
 * My QR code decodes (zxing) to the app address and this patient's id, under the patient's name.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MyQRTest extends cn.com.lorravel.patient.AppTestBase
{
    @Test
    public void myCodeDecodesToAddressAndId() throws Exception
    {
        AppHarness h = new AppHarness();
        h.toMain("13700000103");
        String uid = AppHarness.server().uidOfMobile("13700000103");
        h.click(R.id.title_right_image);
        // The popup is the latest one the shadow recorded; its btn_two_code button opens
        // MyQRActivity.
        org.robolectric.Shadows.shadowOf(h.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two_code).performClick();
        h.pump();
        MyQRActivity qr = h.waitFor(MyQRActivity.class, 3000);
        // the name line: the name the patient gave in the health archive
        assertEquals("周洁", ((TextView) MainScreenTest.shown(qr.getWindow().getDecorView(), R.id.tv_qr_name)).getText().toString());
        ImageView image = (ImageView) MainScreenTest.shown(qr.getWindow().getDecorView(), R.id.iv_qr_code);
        assertNotNull(image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, with the bitmap width as the stride;
        // RGBLuminanceSource reads this layout.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, with no surrounding
        // scene.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
            java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        String address = UserInfoCache.queryNavValue(qr, "patientAppAddress");
        assertTrue(text, address != null && text.startsWith(address + "/"));
        // The part after the address and slash is Base64; for uid 42 it must decode to
        // type=2&uid=42.
        assertEquals("type=2&uid=" + uid, new String(Base64.decode(text.substring(address.length() + 1), Base64.DEFAULT), "UTF-8"));
        AppHarness.screenshot(qr, new java.io.File("target/screens/screensA"));
    }
}
