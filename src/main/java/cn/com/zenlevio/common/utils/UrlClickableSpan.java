/*
 * When its text is tapped, the span asks AppUtils.openUrl to open url from the given activity.
 */
package cn.com.zenlevio.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.lo.util.Logger;

/**
 * A link in text that opens its URL.
 */
public class UrlClickableSpan extends ClickableSpan {

    private final String url;
    private final Activity activity;

    public UrlClickableSpan(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Only ActivityNotFoundException is caught and logged, which leaves the link inert. Any
        // other exception from openUrl propagates out of the click.
        try {
            AppUtils.openUrl(activity, url);
        } catch (ActivityNotFoundException e) {
            Logger.error(UrlClickableSpan.class.getSimpleName(), e.getMessage());
        }
    }
}
