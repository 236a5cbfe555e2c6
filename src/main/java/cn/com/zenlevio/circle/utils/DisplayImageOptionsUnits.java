/*
 * Keeps one shared instance that lazily builds Universal Image Loader DisplayImageOptions for
 * three styles: plain, rounded-corner and gallery with a loading placeholder. getIns creates the
 * instance with double-checked locking. Each options getter then builds its object on the first
 * call and returns that same object afterwards. All three cache in memory and on disk, downsample
 * by an integer factor and decode to RGB_565, which has no alpha channel.
 */
package cn.com.zenlevio.circle.utils;

import android.graphics.Bitmap;

import cn.com.zenlevio.circle.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageOptionsUnits {
	
	/**
	 * The single instance, created on the first getIns call.
	 */
	private static DisplayImageOptionsUnits displayImageOptionsUnits = null;
	
	public static DisplayImageOptionsUnits getIns(){
		if(displayImageOptionsUnits==null){
			synchronized (DisplayImageOptionsUnits.class){
				if(displayImageOptionsUnits==null){
					displayImageOptionsUnits = new DisplayImageOptionsUnits();
				}
			}
		}
		return displayImageOptionsUnits;
	}
	
	DisplayImageOptions picGalleryOptions = null;
	DisplayImageOptions options = null ;
	DisplayImageOptions roundConrerOptions = null;
	/**
	 * Set once the gallery options are built; picGallerydisplayImageOptions returns its cached
	 * object only when this is true.
	 */
	boolean flag = false ;

	public DisplayImageOptions displayImageOptions(){
		if(options!=null)return options;
		options =  new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(0))
		.bitmapConfig(Bitmap.Config.RGB_565)//颜色
		.build();
		return options;
	}
	
	/**
	 * @description : 圆角显示图片
	 * @return
	 */
	public DisplayImageOptions displayImageRoundConrerOptions(){
		if(roundConrerOptions!=null)return roundConrerOptions;
		roundConrerOptions =  new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(0))
		.displayer(new RoundedBitmapDisplayer(10))
		.bitmapConfig(Bitmap.Config.RGB_565)//颜色
		.build();
		return roundConrerOptions;
	}
	
	public DisplayImageOptions picGallerydisplayImageOptions(){
		if(picGalleryOptions!=null&&flag)return picGalleryOptions;
		picGalleryOptions =  new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_black_bg)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)//颜色
		.build();
		flag = true ;
		return picGalleryOptions;
	}
}
