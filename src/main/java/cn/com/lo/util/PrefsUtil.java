/*
 * Static helpers over one private SharedPreferences file named by init(). init() must run first,
 * because every other method uses the static field and throws NullPointerException while it is
 * null. Writes use commit(), which saves synchronously on the calling thread.
 */
package cn.com.lo.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {

    private static SharedPreferences prefs = null;

    public static void init(Context context, String mode) {
        prefs = context.getSharedPreferences(mode, Context.MODE_PRIVATE);
    }

    public static void putFalse(String key, boolean value) {
        prefs.edit().putBoolean(key, false).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putString2(String key, String value) {
        putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
    

}
