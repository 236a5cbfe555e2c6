/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework, obfuscated name e = the SDK
 * entry), which is not served: no-op, only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class e {

    /** SDK init. */
    public static void a(Context context) {
    }
}
