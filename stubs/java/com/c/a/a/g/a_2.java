package com.c.a.a.g;

import android.content.Intent;

/**
 * Stand-in for the WeChat open SDK's IWXAPI (renamed com.c.a.a.g.a_2 in this code):
 * a(String) = registerApp, a(Intent, b) = handleIntent, a(d.a_2) = sendReq.
 */
public interface a_2 {

	boolean a(String appId);

	boolean a(Intent intent, b handler);

	boolean a(com.c.a.a.d.a_2 req);
}
