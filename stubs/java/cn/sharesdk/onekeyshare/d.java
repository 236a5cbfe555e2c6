/*
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare, obfuscated name d), which
 * is not served: only the members the app calls (content setters and show). show hands the title,
 * text and link to Android's own share chooser (ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class d {

    private String title;
    private String text;
    private String url;

    public void a() {
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String titleUrl) {
    }

    public void c(String text) {
        this.text = text;
    }

    public void d(String imagePath) {
    }

    public void e(String url) {
        this.url = url;
    }

    public void f(String comment) {
    }

    public void g(String site) {
    }

    public void h(String siteUrl) {
    }

    /** Shows the share panel. */
    public void a(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
