/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which is not served: no-op,
 * only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
