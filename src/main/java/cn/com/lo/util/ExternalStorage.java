/*
 * Reports whether external storage is mounted read-write by comparing its state to MEDIA_MOUNTED.
 */
package cn.com.lo.util;

import android.os.Environment;

/**
 * External storage state.
 */
public final class ExternalStorage {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
