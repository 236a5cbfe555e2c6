package cn.com.zenlevio.im.chat;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public class ChatClient {

	/**
	 * Init runs before the chat options are read. Auto-login is off, so the SDK does not restore a
	 * session by itself and callers must log in.
	 */
	public void init2(Context applicationContext, boolean enableDebugMode) {
		// initialize the SDK
		EMChat.getInstance().init(applicationContext);

		// Chat options
		EMChatOptions option = EMChatManager.getInstance().getChatOptions();
		// Invitations are never auto-accepted, and notifications are not shown while the app is in
		// the background.
		option.setNotifyBySoundAndVibrate(true);
		option.setAcceptInvitationAlways(false);
		option.setNotificationEnable(true);
		option.setNoticeBySound(true);
		option.setNoticedByVibrate(true);
		option.setUseSpeaker(false);
		option.setShowNotificationInBackgroud(false);
		EMChat.getInstance().setAutoLogin(false);

		// Debug mode
		EMChat.getInstance().setDebugMode(enableDebugMode);
	}

	/**
	 * Select the app key to use
	 * 
	 * @param isProduction
	 *            true selects the first app key, false the second
	 */
	public void setEnvironment(boolean isProduction) {
		// This only switches which app key the SDK uses.
		if (isProduction) {
			EMChat.getInstance().setAppkey("your-org#your-app");
		} else {
			EMChat.getInstance().setAppkey("your-org#your-test-app");
		}
	}

	/**
	 * Check if user has logged in before
	 * 
	 * @return true if logged in
	 */
	public boolean isLoggedIn2() {
		return EMChat.getInstance().isLoggedIn();
	}

	/**
	 * Get the id of current logged in user
	 * 
	 * @return user id
	 */
	public String getCurrentUserId() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	/**
	 * Load all conversations
	 */
	public void loadConversations() {
		EMChatManager.getInstance().loadAllConversations();
	}
}
