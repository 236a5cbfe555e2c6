package cn.com.zenlevio.im.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.im.type.MessageType;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * Message utilities
 * 
 */

public class MessageUtils {
	private static final String TAG = MessageUtils.class.getSimpleName();

	/**
	 * If the intent is a command message broadcast, replace its action with
	 * the command message's action when that is not empty. Returns the intent.
	 * 
	 */
	public static Intent resolveCmdAction(Intent intent) {
		// Only command broadcasts are rewritten, and the intent is changed in place and also
		// returned. Any other intent comes back unchanged.
		if (BroadcastActions.cmdBroadcastAction.equals(intent.getAction())) {
			EMMessage message = getMessageFromIntent(intent);
			if (message != null) {
				// Resolve the command message and forward
				String action = ((CmdMessageBody) message.getBody()).action;
				if (!TextUtils.isEmpty(action)) {
					intent.setAction(action);
				}
			}
		}
		return intent;
	}

	/**
	 * Fetch message from intent extras
	 * 
	 * @param intent
	 *            Intent where the message is stored
	 * @return message object
	 */
	private static EMMessage getMessageFromIntent(Intent intent) {
		// Returns null when there is no "message" extra.
		return intent.getParcelableExtra("message");
	}

	/**
	 * Get message id from intent and fetch message by id
	 * 
	 * @param intent
	 *            Intent where the message is stored
	 * @return message object
	 */
	public static EMMessage getMessageById(Intent intent) {
		// A missing "msgid" extra passes null to getMessage.
		String msgId = intent.getStringExtra("msgid");
		return EMChatManager.getInstance().getMessage(msgId);
	}

	/**
	 * Attach sender, receiver and the given message attributes as extras to an
	 * Intent
	 * 
	 * @param intent
	 *            intent to attach more extras to
	 * @param messageExtras
	 *            attribute keys to attach
	 * 
	 */
	public static Intent putMessageExtras(Intent intent,
			String... messageExtras) {
		// The intent must carry a message, because getSender and getReceiver dereference it.
		EMMessage message = getMessageFromIntent(intent);

		intent.putExtra(BroadcastActions.extraSender, getSender(message));
		intent.putExtra(BroadcastActions.extraReceiver, getReceiver(message));

		// Extract applicable values from message's extended attributes
		for (String extra : messageExtras) {
			try {
				if (!message.getStringAttribute(extra).isEmpty()) {
					intent.putExtra(extra, message.getStringAttribute(extra));
				}
			} catch (EaseMobException e) {
				Logger.error(TAG, e.toString());
			}
		}
		// This logs the whole intent, extras included.
		Logger.debug(TAG, DensityUtil.dumpIntent(intent));
		return intent;
	}

	/**
	 * Helper to return a message's sender
	 * 
	 */
	public static String getSender(EMMessage message) {
		return message.getFrom();
	}

	/**
	 * Helper to return a message's receiver
	 * 
	 */
	public static String getReceiver(EMMessage message) {
		return message.getTo();
	}
	
	/**
	 * help to describe the notitication message
	 * 
	 */
	public static String describeMessage(EMMessage message,Context context) {
		// Builds a one-line summary for a notification. Only received locations format the sender
		// id into the resource string.
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = context.getString(android.support.v4.app.c.aZ);
				// The resource string needs one placeholder for the sender id.
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = context.getString(android.support.v4.app.c.aY);
			}
			break;
		case IMAGE: // 图片消息
			digest = context.getString(android.support.v4.app.c.ba);
			break;
		case VOICE: // 语音消息
			digest = context.getString(android.support.v4.app.c.bc);
			break;
		case VIDEO: // 视频消息
			digest = context.getString(android.support.v4.app.c.bb);
			break;
		case TXT: // 文本消息
			// Text flagged is_voice_call gets a resource prefix before the body text.
			if (!message.getBooleanAttribute(
					"is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = context.getString(android.support.v4.app.c.bd) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = context.getString(android.support.v4.app.c.aX);
			break;
		// An unknown type yields an empty string, never null.
		default:
			System.err.println("error, unknow type");
			return "";
		}
		return digest;
	}
	
	/**
	 * Returns null when "type" is missing or unreadable, and logs the error.
	 */
	private static String getMessageType(EMMessage message){
		String messageTpye = null;
		try {
			messageTpye = message.getStringAttribute("type");
		} catch (EaseMobException e) {
			Logger.error(TAG, e.toString());
		}
		return (messageTpye);
	}
	
	/**
	 * CASE_HISTORY("1")
	 */
	public static boolean isCaseHistory(EMMessage message) {
		// A missing type returns false before any comparison.
		if(getMessageType(message) == null){
			return false;
		}
		// The comparison is exact string equality, so "01" does not match "1".
		return MessageType.CASE_HISTORY.getValue().equals(getMessageType(message));
	}
	
	/**
	 * CASE_HISTORY_ACCEPT("3")
	 */
	public static boolean isCaseHistoryAccept(EMMessage message) {
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.CASE_HISTORY_ACCEPT.getValue().equals(getMessageType(message));
	}
	
	/**
	 * CASE_HISTORY_FINISH("5")
	 */
	public static boolean isCaseHistoryFinish(EMMessage message) {
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.CASE_HISTORY_FINISH.getValue().equals(getMessageType(message));
	}
	
	/**
	 * CALL_HISTORY("2")
	 */
	public static boolean isCallHistory(EMMessage message) {
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.CALL_HISTORY.getValue().equals(getMessageType(message));
	}
	
	/**
	 * CALL_HISTORY_ACCEPT("4")
	 */
	public static boolean isCallHistoryAccept(EMMessage message) {
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.CALL_HISTORY_ACCEPT.getValue().equals(getMessageType(message));
	}
	
	/**
	 * CALL_HISTORY_FINISH("6")
	 */
	public static boolean isCallHistoryFinish(EMMessage message) {
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.CALL_HISTORY_FINISH.getValue().equals(getMessageType(message));
	}
	
	/**
	 * OUTPATIENT_PLUS("13")
	 */
	public static boolean isOutpatientHistory(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.OUTPATIENT_PLUS.getValue().equals(getMessageType(message));
	}
	
	/**
	 * OUTPATIENT_PLUS_ACCEPT("14")
	 */
	public static boolean isOutpatientHistoryAccept(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.OUTPATIENT_PLUS_ACCEPT.getValue().equals(getMessageType(message));
	}
	
	/**
	 * OUTPATIENT_PLUS_FINISH("15")
	 */
	public static boolean isOutpatientHistoryFinish(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.OUTPATIENT_PLUS_FINISH.getValue().equals(getMessageType(message));
	}
	
	/**
	 * OUTPATIENT_PLUS_COMPLETION("16")
	 */
	public static boolean isOutpatientHistoryCompletion(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.OUTPATIENT_PLUS_COMPLETION.getValue().equals(getMessageType(message));
	}
	
	/**
	 * TRANSFER_TREATMENT_INFORM("22")
	 */
	public static boolean isTransfer(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.TRANSFER_TREATMENT_INFORM.getValue().equals(getMessageType(message));
	}
	
	/**
	 * MESSAGE_TEXT("25")
	 */
	public static boolean isNotification(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.MESSAGE_TEXT.getValue().equals(getMessageType(message));
	}
	
	/**
	 * PUSH_DOCTOR_FRIENDS("27")
	 */
	public static boolean isPushDoctorFriends(EMMessage message){
		if(getMessageType(message) == null){
			return false;
		}
		return MessageType.PUSH_DOCTOR_FRIENDS.getValue().equals(getMessageType(message));
	}
	
	/**
	 * get the attribute of message by a specific key
	 * 
	 */
	public static String getAttribute(EMMessage message, String key) {
		// Returns null when the key is missing or unreadable.
		String attribute = null;
		try {
			attribute = message.getStringAttribute(key);
		} catch (EaseMobException e) {
			Logger.error(TAG, e.toString());
		}
		return attribute;
	}
	
	/**
	 * get the attribute of message by a specific key and default value
	 * 
	 */
	public static String getAttributeOrDefault(EMMessage message, String key, String defaultVal) {
		// defaultVal is kept only when reading throws. A present but empty attribute replaces it.
		try {
			defaultVal = message.getStringAttribute(key);
		} catch (EaseMobException e) {
			Logger.error(TAG, e.toString());
		}
		return defaultVal;
	}
	
	/**
	 * set the attribute of a message by a specific key
	 * 
	 */
	public static void setAttribute(EMMessage message, String key,String attribute) {
		// A null message, empty key or empty value leaves the message unchanged.
		if(null != message && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(attribute)){
			message.setAttribute(key, attribute);
		}		
	}
	
	/**
	 * Returns the SDK's success flag for the update.
	 */
	public static boolean updateMessage(EMMessage message) {
		boolean result = EMChatManager.getInstance().updateMessageBody(message);
		return result;
	}
}
