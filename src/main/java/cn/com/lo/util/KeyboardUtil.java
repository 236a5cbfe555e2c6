/*
 * Forwards to DensityUtil.hideKeyboard, which falls back to the focused view, then the decor view.
 */
package cn.com.lo.util;

import android.app.Activity;
import android.view.View;

/**
 * Soft keyboard helper.
 */
public final class KeyboardUtil {

    public static void hideKeyboard(Activity activity, View view) {
        DensityUtil.hideKeyboard(activity, view);
    }
}
