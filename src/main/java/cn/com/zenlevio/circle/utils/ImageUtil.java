package cn.com.zenlevio.circle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.view.zoompicgallery.PhotoView;

import com.ab.util.AbStrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;

public class ImageUtil {
	
	/**
	 * Public and static; several methods reassign it from ImageLoader.getInstance() if they find
	 * it null.
	 */
	public static  ImageLoader imageLoader = ImageLoader.getInstance();
	public static final int CUTIMG = 0 ;
	public static final int SCALEIMG = 1;
	/**
	 * One stateless listener instance shared by every displayWithListener call.
	 */
	private static myPicGalleryListener listener = new myPicGalleryListener();
	
	/**
	 * @description : 删除缓存
	 * @param url 
	 */
	@SuppressWarnings("deprecation")
	public static void removeCache(String url){
		if(url==null)return;
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		// Evicts the URL from both caches; the disk file is found through the loader's disk cache
		// and deleted if it exists.
		imageLoader.getMemoryCache().remove(url);
		File f = imageLoader.getDiskCache().get(url);
		if(f.exists()){
			f.delete();
		}
	}
	
	/**
	 * 判断是否能使用SD卡
	 * 
	 * @return
	 */
	public static boolean isCanUseSD() {
		boolean isCanUseSD = false;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				isCanUseSD = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUseSD;
	}

	/**
	 * @description : 从SD卡中获取图片
	 * @param f 
	 * @return
	 */
	public static Bitmap getBitmapFromSD(File f){
		Bitmap bmp = null;
		try {
			if (ImageUtil.isCanUseSD()) {
				if (f.exists()) {
					bmp = originalImg(f);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 原图显示
	 */
	public static Bitmap originalImg(File f) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

	
	/**
	 * @description : 获取缓存的图片
	 * @param url
	 * @return
	 */
	public static Bitmap getBitMap(String url){
		// Tries the memory cache first, then the disk-cache file, which getBitmapFromSD decodes
		// only while external storage is mounted; returns null when neither source has the image.
		Bitmap bitmap = ImageUtil.imageLoader.getMemoryCache().get(url);
		if(bitmap == null){
			File f = ImageUtil.imageLoader.getDiskCache().get(url);
			bitmap = ImageUtil.getBitmapFromSD(f);
		}
		return bitmap;
	}
	
	/**
	 * @description : 清除缓存
	 */
	public static  void clearCache(){
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}

		// Empties both caches of the shared loader.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
	
	
	public static void display(String url,ImageView imageView) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}

		// When AbStrUtil.isEmpty reports the url as empty, the view is left as it is.
		if(!AbStrUtil.isEmpty(url)){
			
			if(url.indexOf("http://")!=-1 || url.indexOf("https://")!=-1){
				imageLoader.displayImage(url, imageView,DisplayImageOptionsUnits.getIns().displayImageOptions());
			}else if(url.indexOf("/")==-1){
				// A url without a slash must be an integer resource id; a parse failure is
				// swallowed and nothing is shown.
				try {
					imageLoader.displayImage("drawable://"+Integer.parseInt(url), imageView,DisplayImageOptionsUnits.getIns().displayImageOptions());
				} catch (Exception e) {
				}

			}else{
				imageLoader.displayImage("file://"+url, imageView,DisplayImageOptionsUnits.getIns().displayImageOptions());
			}
		}
	}
	
	/**
	 * Uses the same url routing as display, with the rounded-corner options.
	 */
	public static void displayRound(String url,ImageView imageView) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}

		if(!AbStrUtil.isEmpty(url)){
			
			if(url.indexOf("http://")!=-1 || url.indexOf("https://")!=-1){
				imageLoader.displayImage(url, imageView,DisplayImageOptionsUnits.getIns().displayImageRoundConrerOptions());
			}else if(url.indexOf("/")==-1){
				try {
					imageLoader.displayImage("drawable://"+Integer.parseInt(url), imageView,DisplayImageOptionsUnits.getIns().displayImageRoundConrerOptions());
				} catch (Exception e) {
				}

			}else{
				imageLoader.displayImage("file://"+url, imageView,DisplayImageOptionsUnits.getIns().displayImageRoundConrerOptions());
			}
		}
	}
	
	

	/**
	 * 缩放图片
	 * @param f
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap loadBitmapFromFile(File f, int w, int h) {
		if ((null == f) || (!f.exists()))
			return null;
		Bitmap bitmap = null;
		Options options = null;
		try {
			// Unless both w and h are positive, options stays null and the file is decoded at full
			// size.
			if ((w > 0) && (h > 0)) {
				options = new Options();
				// The first pass reads only the dimensions and allocates no pixels.
				options.inJustDecodeBounds = true;

				FileInputStream boundsIn = new FileInputStream(f);
				try {
					BitmapFactory.decodeStream(boundsIn, null,
							options);
				} finally {
					boundsIn.close();
				}
				double width = options.outWidth;
				double height = options.outHeight;
				double ratio = Math.max(width / w, height / h);
				options.inJustDecodeBounds = false;
				// Uses the larger of the two ratios, rounded to the nearest integer: a 4000x3000
				// file fit into 1000x1000 gives max(4, 3) = 4, so inSampleSize is 4. Ratios below
				// 0.5 give 0, which BitmapFactory treats as 1.
				options.inSampleSize = (int) Math.floor(ratio + 0.5D);
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inInputShareable = true;
				options.inPurgeable = true;
			}

			// A second stream is opened because the bounds pass consumed the first one.
			FileInputStream in = new FileInputStream(f);
			try {
				bitmap = BitmapFactory.decodeStream(in, null,
						options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Uses the same url routing as display, but with the gallery options and the shared listener.
	 */
	public static void displayWithListener(String url,ImageView imageView,int type) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		if(!AbStrUtil.isEmpty(url)){
			if(url.indexOf("http://")!=-1 || url.indexOf("https://")!=-1){
				imageLoader.displayImage(url, imageView,DisplayImageOptionsUnits.getIns().picGallerydisplayImageOptions(),listener);
			}else if(url.indexOf("/")==-1){
				try {
					imageLoader.displayImage("drawable://"+Integer.parseInt(url), imageView,DisplayImageOptionsUnits.getIns().picGallerydisplayImageOptions(),listener);
				} catch (Exception e) {
				}

			}else{
				imageLoader.displayImage("file://"+url, imageView,DisplayImageOptionsUnits.getIns().picGallerydisplayImageOptions(),listener);
			}
		}
	}
	
	static class  myPicGalleryListener implements ImageLoadingListener{

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// The view is cast to PhotoView, so this listener suits only PhotoView targets; CENTER
			// keeps the loading placeholder at its own size.
			PhotoView pv = (PhotoView)view;
			pv.setScaleType(ScaleType.CENTER);
		}

		/**
		 * On failure, any ImageView shows the error drawable, centred.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			((ImageView)view).setScaleType(ScaleType.CENTER);
			((ImageView)view).setImageResource(R.drawable.pic_load_error_black);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			PhotoView pv = (PhotoView)view;
			// FIT_CENTER scales the loaded image to fit inside the view.
			pv.setScaleType(ScaleType.FIT_CENTER);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
		
	}
	
	
}
