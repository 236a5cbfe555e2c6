package cn.com.lo.zxing.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Locale;

import cn.com.zenlevio.common.utils.FileUtils;

/**
 * Picked-image helpers: the file path of a picked JPG/PNG image, and a bitmap loaded at a
 * size fit for upload.
 */
public class ImageUtil2 {

	private static final int MAX_SIDE = 1280;

	/**
	 * The picked image's file path, or "" when it has none or is not a JPG or PNG file.
	 */
	public static String getPathFromIntent(Context context, Intent intent) {
		String path = FileUtils.getPathFromIntent(context, intent);
		if (path == null) {
			return "";
		}
		String name = path.toLowerCase(Locale.US);
		if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
			return path;
		}
		return "";
	}

	/**
	 * The image in the file, scaled down by powers of two until no side exceeds 1280 pixels;
	 * null when the file is no image.
	 */
	public static Bitmap loadBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
