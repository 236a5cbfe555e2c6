// Stand-in for the EaseMob IM SDK's log helper (EMLog; renamed com.easemob.util.c in the code).
package com.easemob.util;

import android.util.Log;

public class c {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
