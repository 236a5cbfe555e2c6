/*
 * Manages a photo folder on external storage and prepares pictures for upload. initFile fills the
 * static photoDir and sRoot only when storage is mounted, and getAlbumDir and getAlbumName call it
 * lazily while photoDir is still empty. bitmapToString decodes a file downsampled through
 * getSmallBitmap and calculateInSampleSize, then compresses it to JPEG and encodes it as Base64.
 * Other helpers delete a temporary file and ask the media scanner to index a new photo.
 */
package cn.com.zenlevio.circle.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PictureUtil {
    /**
     * Stays empty until initFile succeeds; once set, it ends with a separator.
     */
    public static String photoDir = "";
	public static final String SDC_ROOT = "cy";
	public static final String SDC_PHOTO = "uploadPic";
	public static String sRoot;

	private static void initFile() {
		boolean isSDCardExits = CommonUtils.isSDCardExits();
		if (isSDCardExits) {
			// The layout is <external storage>/cy/uploadPic/; if storage isn't mounted, nothing is
			// set and photoDir stays empty.
			sRoot = Environment.getExternalStorageDirectory().toString() + File.separator + SDC_ROOT + File.separator;
			File fRoot = new File(sRoot);// 根目录
			File fPhotos = new File(sRoot + SDC_PHOTO + File.separator);// 拍照产生的文件存放目录
			// 创建各文件夹
			if (!fRoot.exists())
				fRoot.mkdirs();
			if (!fPhotos.exists())
				fPhotos.mkdirs();
			photoDir = fPhotos.toString() + File.separator;
		}
	}

    /**
     * 把url中的bitmap转换成base64编码
     * @param url
     * @return
     */
	public static String bitmapToString(String url){
		Bitmap bitmap = getSmallBitmap(url);
		String str = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG quality 40 of the downsampled bitmap; if the path can't be decoded, getSmallBitmap
		// returns null and this line throws NullPointerException. Base64.DEFAULT output contains
		// line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		str = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		return str;
	}

    /**
     * 缩放图片
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller rounded ratio: an image 1200 wide and 1600 high, against 480x800,
            // gives a width ratio of round(2.5) = 3 and a height ratio of 2, so the result is 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 根据路径获得图片信息并按比例压缩，返回bitmap
     */
    public static Bitmap getSmallBitmap(String url) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(url, options);
    }


	public static void deleteTempFile(String tempUrl){
		File temp = new File(tempUrl);
		if(temp.exists()){
			temp.delete();
		}
	}

	/**
	 * @description : 调用系统刷新图库
	 * @param context
	 * @param photoPath
	 */
	public static void galleryAddPic(Context context,String photoPath) {
		// Broadcasts a scan request so the system gallery indexes the file at photoPath.
		Intent intent = new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File file = new File(photoPath);
	    Uri uri = Uri.fromFile(file);
	    intent.setData(uri);
	    context.sendBroadcast(intent);
	}

	/**
	 * @description : 获取文件夹
	 * @return
	 */
	public static File getAlbumDir() {
		// Initialises the folder lazily; if storage isn't mounted, photoDir stays empty after
		// initFile.
		if(TextUtils.isEmpty(photoDir)){
			initFile();
		}
		// 返回创建的文件夹
		File f = new File(photoDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	/**
	 * @description : 获取文件夹路径
	 * @return
	 */
	public static String getAlbumName() {
		// Same lazy initialisation as getAlbumDir, but without creating the folder here.
		if(TextUtils.isEmpty(photoDir)){
			initFile();
		}
        return photoDir;
	}
}
