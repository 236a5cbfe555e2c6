// Stand-in for the EaseMob IM SDK's size formatter (TextFormater.getDataSize; renamed
// com.easemob.util.h in the code).
package com.easemob.util;

import java.util.Locale;

public class h {
    public static String a(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }
}
