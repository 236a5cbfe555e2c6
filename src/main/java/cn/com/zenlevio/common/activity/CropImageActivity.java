package cn.com.zenlevio.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;

import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.StorageUtils;

/**
 * Crops the image given as data to the centre region of the aspect asked for ("aspectX",
 * "aspectY"), scales it to the size asked for ("outputX", "outputY"), stores it as a JPEG and
 * returns RESULT_OK with the file's uri as data and its path as "image_url". An image that
 * cannot be read returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Bitmap source = null;
		try {
			InputStream in = getContentResolver().openInputStream(request.getData());
			try {
				source = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			source = null;
		}
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = request.getIntExtra("aspectX", 0);
		int aspectY = request.getIntExtra("aspectY", 0);
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		int outputX = request.getIntExtra("outputX", 0);
		int outputY = request.getIntExtra("outputY", 0);
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		File file = new File(StorageUtils.getPublicDir(StorageUtils.portraitDirName), "crop_" + System.currentTimeMillis() + StorageUtils.imageSuffix);
		if (!FileUtils.saveBitmap(cropped, Bitmap.CompressFormat.JPEG, file)) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		result.setData(Uri.fromFile(file));
		result.putExtra("image_url", file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
