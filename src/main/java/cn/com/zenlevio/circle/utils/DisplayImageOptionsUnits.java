package cn.com.zenlevio.circle.utils;

import android.graphics.Bitmap;

import cn.com.zenlevio.circle.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.c.b;
import com.nostra13.universalimageloader.core.c.c;

/**
 * Holds lazily built DisplayImageOptions used by ImageUtil. getIns hands out one shared instance.
 */
public class DisplayImageOptionsUnits {
	
	private static DisplayImageOptionsUnits displayImageOptionsUnits = null;
	
	public static DisplayImageOptionsUnits getIns(){
		// Checked again inside the lock so that two threads passing the first check build only one
		// instance.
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
	boolean flag = false ;

	public DisplayImageOptions displayImageOptions(){
		if(options!=null)return options;
		options =  new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.d(4)
		.displayer(new b(0))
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
		// The builder keeps a single displayer, so the second displayer call replaces the first.
		roundConrerOptions =  new DisplayImageOptions.Builder()
		.a(true)
		.b(true)
		.d(4)
		.displayer(new b(0))
		.displayer(new c(10))
		.bitmapConfig(Bitmap.Config.RGB_565)//颜色
		.build();
		return roundConrerOptions;
	}
	
	public DisplayImageOptions picGallerydisplayImageOptions(){
		// flag is set only after a build, so from the second call on the cached options are
		// reused.
		if(picGalleryOptions!=null&&flag)return picGalleryOptions;
		picGalleryOptions =  new DisplayImageOptions.Builder()
		.a(R.drawable.loading_black_bg)
		.a(true)
		.b(true)
		.d(4)
		.bitmapConfig(Bitmap.Config.RGB_565)//颜色
		.build();
		flag = true ;
		return picGalleryOptions;
	}
}
