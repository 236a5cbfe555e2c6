/*
 * Sets the status bar of one held activity's window either translucent or to a solid colour.
 */
package cn.com.lo.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Translucent status bar and its colour.
 */
public class StatusBarHelper {

    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTranslucent(boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** colorId is a colour resource. */
    public void setStatusBarColor(int colorId) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first because while set it overrides the colour; drawing
        // system bar backgrounds lets setStatusBarColor, an API 21 call, take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // getColor resolves the resource id to an ARGB value.
        window.setStatusBarColor(activity.getResources().getColor(colorId));
    }
}
