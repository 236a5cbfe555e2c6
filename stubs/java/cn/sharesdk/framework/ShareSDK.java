/*
 * Stand-in for the ShareSDK framework's entry class (cn.sharesdk.framework.ShareSDK), which is
 * not served: no-op, only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** SDK init. */
    public static void initSDK(Context context) {
    }
}
