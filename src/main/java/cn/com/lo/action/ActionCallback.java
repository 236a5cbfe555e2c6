/*
 * Callback handed a reply Intent; the extra key carries a callback's hashCode so a reply can be
 * matched to its callback.
 */
package cn.com.lo.action;

import android.content.Intent;

public interface ActionCallback {

	public static final String EXTRA_ACTION_HASHCODE = ActionCallback.class.getName() + ".EXTRA_ACTION_HASHCODE";
	
	public void callback(Intent data);
	
}
