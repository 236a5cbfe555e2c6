/*
 * Holds one process-wide LRU cache of bitmaps keyed by string, with both its capacity and its
 * entry sizes counted in bytes. put returns the bitmap it replaced for that key, and get returns
 * null on a miss.
 */
package cn.com.zenlevio.common.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * BitmapCache - Bitmap 缓存器
 *
 */
public final class BitmapCache {
    /**
     * private singleton Bitmap cache object
     */
    private BitmapCache() {
        
    }
    
    private static BitmapCache instance = null;
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }
    
    private LruCache<String, Bitmap> cache = null;
    /**
     * Instantiate the ImageCache
     */
    { 
        //缓存容量为虚拟机最大可用内存的1/8
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);
        //实例化LRUCache类
        cache = new LruCache<String, Bitmap>(cacheSize) {
            // sizeOf - 计算并返回每个item占用的大小
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                //每一行所占的字节数乘以行数
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }
    
    /**
     * 向缓存中添加一个bitmap
     */
    public final Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
    
    public final Bitmap get(String key) {
        return cache.get(key);
    }
}
