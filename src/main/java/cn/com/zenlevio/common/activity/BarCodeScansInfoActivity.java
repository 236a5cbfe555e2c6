/*
 * Shows a text string from the launching intent in one TextView and turns the phone numbers, web
 * addresses and email addresses in it into tappable links. onCreate sets the layout, then initView
 * finds the TextView; bindView must come after it because it writes to that view. toJump takes a
 * link address and, by its scheme prefix, passes it to AppUtils.openUrl, the dialer or an email
 * app, closing this screen once the hand-off goes through.
 */
package cn.com.zenlevio.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.UrlClickableSpan;

/**
 * Each link found in the scanned text gets a UrlClickableSpan, which opens it when tapped.
 */
public class BarCodeScansInfoActivity extends BaseActivity {
    private TextView tvResult;

    /**
     * An instance field rather than a static one; it is used only as the log tag when no app
     * accepts a dial or email intent.
     */
    private String TAG = BarCodeScansInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(j.i);
        initView();
        bindView();
    }

    @SuppressWarnings("deprecation")
    private void bindView(){
        tvResult.setAutoLinkMask(Linkify.ALL);
        tvResult.setLinksClickable(true);
        tvResult.setMovementMethod(LinkMovementMethod.getInstance());
        String str = getIntent().getStringExtra(IntentExtras.randomStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        Linkify.addLinks(builder, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        URLSpan[] urlArr = builder.getSpans(0, str.length(), URLSpan.class);
        for (URLSpan urlSpan : urlArr) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // The new span covers the same range as the URLSpan, which stays in place;
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end join it.
            builder.setSpan(new UrlClickableSpan(urlSpan.getURL(), this), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvResult.setText(builder);
        tvResult.setLinkTextColor(Color.BLUE);
    }

    private void initView(){
        tvResult = (TextView) findViewById(q.d.bt);
    }

    /**
     * 提取邮箱、URL链接、电话号码中的链接地址，使得他们可点击，并触发相应的事件
     */
    public void toJump(String Url){
        // The three prefixes differ, so at most one branch below runs for an address; a null or
        // empty address does nothing.
        if (Url != null && Url.length() > 0) {
            if (Url.length() > 8
                    && (Url.subSequence(0, 7).equals("http://") || Url.subSequence(0, 8)
                    .equals("https://"))) {
                AppUtils.openUrl(BarCodeScansInfoActivity.this,Url);
                finish();
            }
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // finish runs only if startActivity did not throw.
            if (Url.length() > 4 && Url.subSequence(0, 4).equals("tel:")) {
                try {
                    Intent call_intent = new Intent();
                    call_intent.setAction(Intent.ACTION_DIAL);
                    call_intent.setData(Uri.parse(Url));
                    startActivity(call_intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
            if (Url.length() > 7 && Url.subSequence(0, 7).equals("mailto:")) {
                try {
                    Intent email_intent = new Intent();
                    email_intent.setAction(Intent.ACTION_SENDTO);
                    email_intent.setData(Uri.parse(Url));
                    startActivity(email_intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }
}
