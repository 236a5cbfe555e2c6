/*
 * Holds one Intent by reference: getIntent returns exactly the object last passed to setIntent, or
 * null if none was passed.
 */
package cn.com.zenlevio.im.event;

import android.content.Intent;

/**
 * 页面跳转请求：由订阅者按 intent 的 type 决定打开的页面。
 */
public class JumpEvent {
	private Intent intent;

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
