package cn.com.lo.zxing.qrcode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.lo.util.Logger;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BarCodeScansInfoActivity;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans QR codes from the camera preview. A doctor's code (an address ending in Base64
 * "type=1&uid=...") opens that doctor's page; any other text opens the scanned-text screen.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final String TAG = CaptureActivity.class.getSimpleName();
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                surfaceCreated(mHolder);
            }
            mCamera.startPreview();
        } catch (RuntimeException e) {
            Logger.error(TAG, "camera: " + e.getMessage());
            showToastShort("无法打开相机");
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Logger.error(TAG, "preview: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mCamera == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            closeCamera();
            handleResult(text);
        }
    }

    /** Decodes the luminance plane of one NV21 preview frame; null when no code is found. */
    private String decode(byte[] data, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void handleResult(String text) {
        String doctorId = getDoctorId(text);
        Intent intent;
        if (doctorId != null) {
            intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra(IntentExtras.KEY_USER_ID, doctorId);
            intent.putExtra(IntentExtras.KEY_FLAG, DoctorInfoActivity.FLAG_SCAN_ACTIVITY);
        } else {
            intent = new Intent(this, BarCodeScansInfoActivity.class);
            intent.putExtra(IntentExtras.randomStr, text);
        }
        startActivity(intent);
        finish();
    }

    /** The uid of a doctor's code: the last path part is Base64 of "type=1&uid=...". */
    private String getDoctorId(String text) {
        String payload;
        try {
            payload = new String(Base64.decode(text.substring(text.lastIndexOf('/') + 1).trim(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
        String type = null;
        String uid = null;
        for (String pair : payload.split("&")) {
            if (pair.startsWith("type=")) {
                type = pair.substring(5);
            } else if (pair.startsWith("uid=")) {
                uid = pair.substring(4);
            }
        }
        return "1".equals(type) && uid != null && uid.length() > 0 ? uid : null;
    }
}
