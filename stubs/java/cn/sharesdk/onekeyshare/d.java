/*
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare, obfuscated name d), which
 * is not served: no-op, only the members the app calls (content setters and show).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class d {

    public void a() {
    }

    public void a(String title) {
    }

    public void b(String titleUrl) {
    }

    public void c(String text) {
    }

    public void d(String imagePath) {
    }

    public void e(String url) {
    }

    public void f(String comment) {
    }

    public void g(String site) {
    }

    public void h(String siteUrl) {
    }

    /** Shows the share panel. */
    public void a(Context context) {
    }
}
