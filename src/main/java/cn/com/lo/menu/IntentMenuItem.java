/*
 * Extends AbMenuItem with an Intent field, which is null until setIntent is called.
 */
package cn.com.lo.menu;

import android.content.Intent;

import com.ab.model.AbMenuItem;

/**
 * 意图菜单项
 */
public final class IntentMenuItem extends AbMenuItem {
	
	private Intent intent;

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	
}
