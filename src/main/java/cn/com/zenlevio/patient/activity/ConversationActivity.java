/*
 * Runs one chat thread, single or group, on the Easemob chat SDK. onCreate takes the peer id from
 * the intent, opens its EMConversation, marks it read and binds ConversationAdapter. onResume
 * registers a high-priority receiver for new-message broadcasts; onPause drops it and stops voice
 * playback. Outgoing text and consult cards are only added to the conversation, and then the list
 * is refreshed. Results from child screens come back through onActivityResult, where the request
 * code picks copy or delete, resend, a list refresh, sending a card, or closing.
 */
package cn.com.zenlevio.patient.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.im.type.MessageType;
import cn.com.zenlevio.im.util.MessageUtils;
import cn.com.zenlevio.patient.adapter.ConversationAdapter;
import cn.com.zenlevio.patient.listener.VoicePlayClickListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 聊天页：单聊传 userId/userName，群聊传 type=2、clusterId、userName。
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult already branches on request codes 3, 5 to 8, 10, 14 and 26 to 28, so a new
	 * code must avoid all of these. For code 3, resultCode 1 copies and resultCode 2 deletes the
	 * message at the returned "position".
	 */
	private static final int REQUEST_CONTEXT_MENU = 3;
	/**
	 * Any result under this code only refreshes the list, whatever the result code or data.
	 */
	private static final int REQUEST_CASE = 26;
	/**
	 * When group details returns any data, this chat closes.
	 */
	private static final int REQUEST_GROUP_DETAILS = 27;
	/**
	 * Only RESULT_OK under this code sends a consult card, so a cancelled consult sends nothing.
	 */
	private static final int REQUEST_CONSULT = 28;

	/** 正在播放的语音消息 id */
	public String playMsgId;

	private ListView listView;
	private EditText etMessage;
	private ConversationAdapter adapter;
	/**
	 * Opened once in onCreate. sendText, sendConsultCard and the delete branch all change it and
	 * then call adapter.refresh so the list follows.
	 */
	private EMConversation conversation;
	/**
	 * Cluster id for a group, user id otherwise. It keys the conversation, is the receipt of every
	 * outgoing message, and is matched against the peer of each incoming message.
	 */
	private String toChatUsername;
	private boolean isGroup;

	/** 当前会话的新消息：刷新列表并截断广播，不再弹通知 */
	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = MessageUtils.getMessageById(intent);
			if (message == null) {
				return;
			}
			// A single-chat message belongs to its sender, and any other kind to its "to" id.
			// Example: a group message from user u1 to group g7 gives peer g7, so only the screen
			// showing g7 refreshes.
			String peer = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
			if (toChatUsername.equals(peer)) {
				// Only matching messages are stopped here. Messages for other chats go on to
				// lower-priority receivers, such as NotifyReceiver.
				abortBroadcast();
				adapter.refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		Intent intent = getIntent();
		// Type 2 means a group. Any other value, including a missing extra read as 0, means a
		// single chat.
		isGroup = intent.getIntExtra(IntentExtras.type, 0) == 2;
		toChatUsername = isGroup ? intent.getStringExtra(IntentExtras.clusterId) : intent.getStringExtra(IntentExtras.userId);
		setTitle(intent.getStringExtra(IntentExtras.userName));

		listView = (ListView) findViewById(R.id.list);
		etMessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);

		// A group gets a title-bar view carrying the btn_group_details id, so onClick routes it
		// the same way as the layout buttons.
		if (isGroup) {
			TextView groupInfo = new TextView(this);
			groupInfo.setId(R.id.btn_group_details);
			groupInfo.setText(R.string.text_group_details);
			groupInfo.setOnClickListener(this);
			requestWindowTitle(false, groupInfo);
		}

		// The conversation is keyed by toChatUsername for both kinds of chat, and every stored
		// message is marked read as the screen opens.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		adapter = new ConversationAdapter(this, toChatUsername, 0);
		listView.setAdapter(adapter);
		// 与医生单聊：可预约病历咨询、电话咨询、门诊加号
		if (!isGroup && adapter.getFriendType() == 2) {
			findViewById(R.id.ll_consult).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_case_consult).setOnClickListener(this);
			findViewById(R.id.btn_call_consult).setOnClickListener(this);
			findViewById(R.id.btn_plus_consult).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isGroup) {
			// On every resume a group is retitled from getDisplayName, replacing the userName
			// extra set in onCreate.
			setTitle(MedicalDisplayUtils.getDisplayName(this, toChatUsername, 4));
		}
		IntentFilter filter = new IntentFilter(BroadcastActions.newMessageBroadcastAction);
		// Priority 5 puts this receiver ahead of MedicalPatientApp's NotifyReceiver, which sits at
		// the default priority 0, so an ordered new-message broadcast reaches this screen first.
		filter.setPriority(5);
		// This registration is paired with unregisterReceiver in onPause. Unregistering a receiver
		// that is not registered throws IllegalArgumentException, so the two calls must stay
		// paired.
		registerReceiver(newMessageReceiver, filter);
		// The receiver is off while the screen is paused, so this refresh picks up any messages
		// that arrived in the meantime.
		adapter.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(newMessageReceiver);
		// Playback state is static on VoicePlayClickListener, so a voice message that is still
		// playing stops when this screen leaves the foreground.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// The box text is passed as it is, and sendText drops only an empty string.
			sendText(etMessage.getText().toString());
			break;
		case R.id.btn_group_details:
			startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra(IntentExtras.clusterId, toChatUsername),
					REQUEST_GROUP_DETAILS);
			break;
		case R.id.btn_case_consult:
			// Each button passes its ConsultProcedureActivity type. sendConsultCard later reads a
			// type back from the result to choose which card to send.
			consult(ConsultProcedureActivity.CASE_HISTORY_TYPE);
			break;
		case R.id.btn_call_consult:
			consult(ConsultProcedureActivity.CALL_HISTORY_TYPE);
			break;
		case R.id.btn_plus_consult:
			consult(ConsultProcedureActivity.OUTPATIENT_HISTORY_TYPE);
			break;
		}
	}

	/**
	 * 预约咨询：付款（或免费申请）后的结果回到 onActivityResult，作为申请卡片发给医生。
	 */
	private void consult(int type) {
		Intent intent = new Intent(this, ConsultProcedureActivity.class);
		intent.putExtra(IntentExtras.type, type);
		intent.putExtra(IntentExtras.userId, toChatUsername);
		// The name comes from this screen's own launch intent.
		intent.putExtra(IntentExtras.userName, getIntent().getStringExtra(IntentExtras.userName));
		startActivityForResult(intent, REQUEST_CONSULT);
	}

	/**
	 * 申请卡片：属性即 ConversationAdapter 绘制卡片时读取的，加入会话后由列表绑定该行时发送。
	 */
	private void sendConsultCard(Intent data) {
		int type = data.getIntExtra(IntentExtras.type, 0);
		// Any type that matches neither CASE_HISTORY_TYPE nor CALL_HISTORY_TYPE falls through to
		// OUTPATIENT_PLUS, so an unexpected value still sends a card.
		MessageType card = type == ConsultProcedureActivity.CASE_HISTORY_TYPE ? MessageType.CASE_HISTORY
				: type == ConsultProcedureActivity.CALL_HISTORY_TYPE ? MessageType.CALL_HISTORY : MessageType.OUTPATIENT_PLUS;
		// There is no setChatType call here, unlike sendText does for groups.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("咨询申请"));
		message.setReceipt(toChatUsername);
		// The type attribute is set straight from the enum value. The other keys are exact
		// strings, so renaming one here alone changes what the card carries.
		message.setAttribute("type", card.getValue());
		MessageUtils.setAttribute(message, "name", data.getStringExtra(IntentExtras.REAL_NAME));
		MessageUtils.setAttribute(message, "caseId", data.getStringExtra(IntentExtras.caseId));
		MessageUtils.setAttribute(message, "consulationNumber", data.getStringExtra(IntentExtras.consultNumber));
		MessageUtils.setAttribute(message, "caseHead", data.getStringExtra(IntentExtras.AVATAR));
		MessageUtils.setAttribute(message, "prime", data.getStringExtra(IntentExtras.HISTORY_DESC));
		MessageUtils.setAttribute(message, "applyTime", data.getStringExtra(IntentExtras.applyTime));
		MessageUtils.setAttribute(message, "plusTime", data.getStringExtra(IntentExtras.plusTime));
		conversation.addMessage(message);
		adapter.refresh();
	}

	/**
	 * 文本消息加入会话，列表绑定该行时由 ConversationAdapter 发送。
	 */
	private void sendText(String content) {
		// Only the empty string is dropped. Two spaces, for example, have length 2 and are sent as
		// they are.
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Group text needs the GroupChat chat type; a single chat keeps the type the message was
		// created with.
		if (isGroup) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		adapter.refresh();
		// The box is cleared only after the message is queued; an empty input returns earlier and
		// leaves the box untouched.
		etMessage.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CONTEXT_MENU && data != null) {
			// The position defaults to -1 when missing, and a null item from adapter.getItem ends
			// handling with nothing done.
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			if (message == null) {
				return;
			}
			switch (resultCode) {
			case 1: // 复制
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The body is cast to TextMessageBody, so copy is meant for text messages.
				clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
				break;
			case 2: // 删除
				// The message is removed by its id, and the list is then redrawn without it.
				conversation.removeMessage(message.getMsgId());
				adapter.refresh();
				break;
			}
		} else if (resultCode == RESULT_OK && (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8
				|| requestCode == 10 || requestCode == 14)) {
			// 重发：状态回到 CREATE，列表重新绑定该行时再次发送
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			if (message != null) {
				message.status = EMMessage.Status.CREATE;
				adapter.refresh();
			}
		} else if (requestCode == REQUEST_CASE) {
			adapter.refresh();
		} else if (requestCode == REQUEST_CONSULT && resultCode == RESULT_OK) {
			sendConsultCard(data);
		} else if (requestCode == REQUEST_GROUP_DETAILS && data != null) {
			// 已退出或解散该群：详情页只在此时带回结果（结果码取自其 AREA_TYPE）
			finish();
		}
	}
}
