/*
 * Turns shared or picked content into a local file path and writes bitmaps to disk.
 * getPathFromIntent takes the URI from a send intent's stream extra or from the intent data.
 * getPathFromUri maps document-provider, media-store and file URIs to a path. getDataColumn does
 * the final lookup by reading the _data column through the ContentResolver. saveBitmap creates any
 * missing parent directories and the file before compressing into it.
 */
package cn.com.zenlevio.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.lo.util.Logger;

/**
 * 文件路径解析与读写相关工具
 *
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * 分享图片文件获取地址
     * @return 图片文件路径
     */
    public static String getPathFromIntent(Context context, Intent intent) {
    	// Any intent that is not an ACTION_SEND carrying EXTRA_STREAM is resolved from its data
    	// URI; a null intent falls through to null.
    	if (intent != null && !(Intent.ACTION_SEND.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_STREAM))) {
    		return getPathFromUri(context, intent.getData());
    	} else if (intent != null) {
    		Bundle extras = intent.getExtras();
    		if (extras != null) {
    			Uri streamValue = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
    			if (streamValue != null) {
    				// A content stream goes through full URI resolution, a file stream already
    				// holds its path, and any other scheme yields null.
    				if ("content".equals(streamValue.getScheme())) {
        				return getPathFromUri(context, streamValue);
        			} else if ("file".equals(streamValue.getScheme())) {
        				return streamValue.getPath();
        			}
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * 分享图片文件获取地址
     * @return 图片文件路径
     */
    private static String getPathFromUri(Context context, Uri uri) {
    	boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    	String filePath = null;
    	if (uri != null) {
    		// For document URIs the last segment is the document id, for example
    		// "primary:DCIM/a.jpg" or "image:42".
    		String uriValue = uri.getLastPathSegment();
    		// On KitKat and later, content URIs are first checked against the three
    		// document-provider authorities. Other content URIs, and all content URIs on older
    		// releases, go straight to the _data lookup, while file URIs return their own path.
    		if (isKitKat && "content".equals(uri.getScheme())) {
    			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
    				/* 外部存储 */
    	            String[] splits = uriValue.split(":");
    	            // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
    	            // storage directory plus "/DCIM/a.jpg", and other volumes leave the path null.
    	            if ("primary".equalsIgnoreCase(splits[0])) {
    	                filePath = Environment.getExternalStorageDirectory() + "/" + splits[1];
    	            }
    			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
    				/* Downloads目录 */
    	            // A download document id that is not numeric leaves the path null.
    	            try {
    	                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(uriValue));
    	                filePath = getDataColumn(context, contentUri, null, null);
    	            } catch (NumberFormatException e) {
    	                Logger.logException(TAG, "getPathFromUri", e);
    	            }
    			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
    				/* Media多媒体 */
    	            String[] splits = uriValue.split(":");
    	            String type = splits[0];

    	            Uri mediaUri = null;
    	            // The id prefix picks the media table and the part after the colon is matched
    	            // against _id, so "image:42" queries the images table for row 42.
    	            if ("image".equals(type)) {
    	                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    	            } else if ("video".equals(type)) {
    	                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    	            } else if ("audio".equals(type)) {
    	                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    	            }
    	            final String selection = "_id=?";
    	            final String[] selectionArgs = new String[] {
    	                splits[1]
    	            };

    	            filePath = getDataColumn(context, mediaUri, selection, selectionArgs);
    			} else if ("content".equalsIgnoreCase(uri.getScheme())) {
    				/* 特殊情况 */
    	       		filePath = getDataColumn(context, uri, null, null);
    			} 
    		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
    			/* MediaStore */
    			filePath = getDataColumn(context, uri, null, null);
    		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
    			/* 文件路径 */
    			filePath = uri.getPath();
    		}
    	}
		
        return filePath;
    }

    /**
     * 通过URI查询_data列得到文件路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
            column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read; a null cursor, no rows or any exception gives null, and
            // the finally block closes the cursor on every path.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index); // 文件路径
            }
        } catch (Exception e) {
            Logger.logException(TAG, "getDataColumn", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    
    /**
     * 保存图片文件
     * 
     * @param src 位图
     * @param format 格式
     * @param file 文件
     * @return 是否已存储到硬盘
     */
    public static boolean saveBitmap(Bitmap src, Bitmap.CompressFormat format, File file) {
    	return saveBitmapWithQuality(src, format, 100, file);
    }
    
    /**
     * 保存图片文件
     * 
     * @param src 位图
     * @param format 格式
     * @param quality 质量
     * @param file 文件
     * @return 是否已存储到硬盘
     */
	private static boolean saveBitmapWithQuality(Bitmap src,
			Bitmap.CompressFormat format, int quality, File file) {
    	boolean ret = false;
    	
    	// Nothing is written, and false is returned, for a null file, a null bitmap or a recycled
    	// bitmap.
    	if (file != null && src != null && !src.isRecycled()) {
    		FileOutputStream out = null;
    		try {
    			if (!file.exists()) {
    				String dir = file.getCanonicalPath();
    				if (dir.lastIndexOf(File.separator) >= 0) {
    					// Cuts the canonical path at its last separator to get the parent, e.g.
    					// /sdcard/Medical/a.jpg gives /sdcard/Medical, which mkdirs creates along
    					// with any missing ancestors.
    					dir = dir.substring(0, dir.lastIndexOf(File.separator));
            			File dirFile = new File(dir);
            			if (!dirFile.exists()) {
            				dirFile.mkdirs();
            			}
    				}
    				file.createNewFile();
    			}
        		if (file.exists()) {
        			out = new FileOutputStream(file);
        			// The result is what compress reports; an IOException while creating or
        			// opening the file leaves it false, and the stream is closed either way.
        			ret = src.compress(format, 100, out);
    				out.flush();
        		}
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (out != null)
    					out.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return ret;
	}
	
	/**
	 * 获取文件名称
	 * 
	 * @param filePath 文件路径
	 * @return 文件名称
	 */
	public static String getFileName(String filePath) {
		// Returns the text after the last "/", so "a/b/c.jpg" gives "c.jpg", and a path with no
		// slash comes back whole.
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

}
