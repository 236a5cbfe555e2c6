/*
 * Logs each of the five contact callbacks the chat SDK delivers, writing only the callback's name
 * at ASSERT priority; unlike the group listener it posts no EventBus event and drops the usernames
 * and reasons it receives.
 */
package cn.com.zenlevio.im.listener;

import android.util.Log;

import com.easemob.chat.EMContactListener;

import java.util.List;

public class ContactEventListener implements EMContactListener {
	
	/**
	 * Resolves to "ContactEventListener", the tag every log line here is written under.
	 */
	private String TAG = ContactEventListener.class.getSimpleName();

	@Override
	public void onContactAdded(List<String> username) {
		Log.println(Log.ASSERT, TAG, "onContactAdded");
	}

	@Override
	public void onContactDeleted(List<String> username) {
		Log.println(Log.ASSERT, TAG, "onContactDeleted");
	}

	@Override
	public void onContactInvited(String username, String reason) {
		Log.println(Log.ASSERT, TAG, "onContactInvited");
	}

	@Override
	public void onContactAgreed(String username) {
		Log.println(Log.ASSERT, TAG, "onContactAgreed");
	}

	@Override
	public void onContactRefused(String username) {
		Log.println(Log.ASSERT, TAG, "onContactRefused");
	}

}
