/*
 * Binds the messages of one chat-SDK conversation to a ListView. Each message gets one of forty
 * row view types from its body type, its direction and the custom attributes that mark calls and
 * consultation-workflow cards. getItemViewType and createViewByMessage classify a message with the
 * same ordered chain of checks, and getView walks that order again to pick a handle* method that
 * fills the row and wires its long-press delete. Outgoing messages whose status is not SUCCESS,
 * FAIL or INPROGRESS are sent while their row is bound, and upload progress is polled by Timers
 * recorded in `timers` by message id. Card buttons start actions through the host BaseActivity's
 * sendAction, write the result into message attributes, persist them with
 * MessageUtils.updateMessage and rebind with notifyDataSetChanged, while list reloads go through
 * the Handler, which replaces `messages` from the conversation and scrolls the list.
 */
package cn.com.zenlevio.patient.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.c;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.ShowBigImage;
import cn.com.zenlevio.common.activity.ShowVideoActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter.JavaBeanViewHolder;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.GroupMember;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.BitmapCache;
import cn.com.zenlevio.common.utils.LoadImageTask;
import cn.com.zenlevio.common.utils.LoadVideoImageTask;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.SmileUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.common.widget.NoneScrollListView;
import cn.com.zenlevio.im.util.MessageUtils;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorCard;
import cn.com.zenlevio.patient.activity.AlertDialog;
import cn.com.zenlevio.patient.activity.AuditRecordActivity;
import cn.com.zenlevio.patient.activity.ContextMenu;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.DoctorInfoActivity;
import cn.com.zenlevio.patient.activity.NewCaseHistoryActivity;
import cn.com.zenlevio.patient.activity.NewLiverCaseHistoryActivity;
import cn.com.zenlevio.patient.activity.PatientInfoActivity;
import cn.com.zenlevio.patient.listener.VoicePlayClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.LatLng;
import com.easemob.util.FileUtils;
import com.easemob.util.PathUtil;
import com.easemob.util.TextFormater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the request cards (rl_case_advisory) bound by the case, phone
 * and outpatient request handlers, and onClick reads back the tags those handlers attach.
 * `messages` starts as an empty list and only refreshList fills it, so a host sees no rows until
 * it calls refresh() after constructing the adapter.
 */
public class ConversationAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The only `what` code the Handler acts on. refresh() checks hasMessages with this code, so
	 * several refresh calls made before the Handler runs collapse into a single reload.
	 */
	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;

	static final String TAG = ConversationAdapter.class.getSimpleName();

	// 文本
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	/**
	 * View-type constants run from 0 to 39 with no gaps. Each must stay unique and below
	 * getViewTypeCount() (40), because ListView keeps one recycle pool per type and hands a row
	 * back to getView only for positions of the same type. Received and sent variants get separate
	 * types because they inflate different layouts.
	 */
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	// 图片
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
	private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
	// 语音
	private static final int MESSAGE_TYPE_SENT_VOICE = 6;
	private static final int MESSAGE_TYPE_RECV_VOICE = 7;
	// 视频
	private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
	// 文件
	private static final int MESSAGE_TYPE_SENT_FILE = 10;
	private static final int MESSAGE_TYPE_RECV_FILE = 11;
	// 语音电话
	private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
	private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
	// 视频电话
	private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
	private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
	// 病历
	private static final int MESSAGE_TYPE_RECV_CASE_HISTORY = 16;
	private static final int MESSAGE_TYPE_SENT_CASE_HISTORY = 17;
	// 病历-受理
	private static final int MESSAGE_TYPE_RECV_CASE_HISTORY_ACCEPT = 18;
	/**
	 * The accept and finish kinds of case, phone and outpatient messages share the
	 * case_history_accept layouts but keep separate view types. A row whose score area or finish
	 * buttons were made visible by a finish handler is therefore never recycled into an accept
	 * card, whose handler does not hide those views.
	 */
	private static final int MESSAGE_TYPE_SENT_CASE_HISTORY_ACCEPT = 19;
	// 病历-完成
	private static final int MESSAGE_TYPE_RECV_CASE_HISTORY_FINISH = 20;
	private static final int MESSAGE_TYPE_SENT_CASE_HISTORY_FINISH = 21;
	// 电话 
	private static final int MESSAGE_TYPE_RECV_CALL_HISTORY = 22;
	private static final int MESSAGE_TYPE_SENT_CALL_HISTORY = 23;
	// 电话-受理
	private static final int MESSAGE_TYPE_RECV_CALL_HISTORY_ACCEPT = 24;
	private static final int MESSAGE_TYPE_SENT_CALL_HISTORY_ACCEPT = 25;
	// 电话-完成
	private static final int MESSAGE_TYPE_RECV_CALL_HISTORY_FINISH = 26;
	private static final int MESSAGE_TYPE_SENT_CALL_HISTORY_FINISH = 27;
	// 门诊加号
	private static final int MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY = 28;
	private static final int MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY = 29;
	// 门诊加号-受理
	private static final int MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_ACCEPT = 30;
	private static final int MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_ACCEPT = 31;
	// 门诊加号-完成
	private static final int MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_FINISH = 32;
	private static final int MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_FINISH = 33;
	// 门诊加号-回复
	private static final int MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_COMPLETION = 34;
	private static final int MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_COMPLETION = 35;
	// 病历转诊
	private static final int MESSAGE_TYPE_RECV_TRANSFER = 36;
	private static final int MESSAGE_TYPE_SENT_TRANSFER = 37;
	// 推送推荐专家
	private static final int MESSAGE_TYPE_RECV_PUSH_DOCTOR_FRIENDS = 38;
	/**
	 * Highest type value in use. A new message kind needs two new constants and a larger
	 * getViewTypeCount(), since 40 leaves no free slot above 39.
	 */
	private static final int MESSAGE_TYPE_SENT_PUSH_DOCTOR_FRIENDS = 39;

	/**
	 * Message attribute key. getView writes the group member's user type under it for received
	 * group rows, and the partner avatar's click listener reads it back as "patient" or "doctor"
	 * to choose which profile screen to open.
	 */
	private static final String USERTYPE = "user_type";
	

	/** 我的头像 */
	private String userAvatar = "";
	/** 对方头像 */
	private String toUserAvatar = "";

	/**
	 * Passed as the remoteDir argument of showImageView for sent images whose local file no longer
	 * exists; ShowBigImage then receives it as the "remotepath" extra.
	 */
	public static final String IMAGE_DIR = "chat/image/";

	public static final String VOICE_DIR = "chat/audio/";

	public static final String VIDEO_DIR = "chat/video";
	/**
	 * Conversation id given to the chat SDK. In group chats it is also the group id for
	 * GroupMember lookups, and the doctor profile screen receives it as the userName extra.
	 */
	private String username;
	private LayoutInflater inflater;
	/**
	 * Fetched once in the constructor. refreshList reads all messages from it, and deleteMessage
	 * removes from it by message id.
	 */
	private EMConversation conversation;
	/**
	 * The Context given to the constructor, cast to BaseActivity, so constructing the adapter with
	 * any other Context throws ClassCastException. All sendAction calls, UI-thread posts and
	 * activity starts in this adapter go through it.
	 */
	BaseActivity activity;
	private Context context;
	/**
	 * Replaced on every bind of a push-doctors row, so it refers only to the list of the row bound
	 * last.
	 */
	private PushFriendsAdapter mPushFriendsAdapter;
	/**
	 * Scroll target for the next refreshList, where -1 means the last row. deleteMessage sets it
	 * to the deleted position, and refreshList puts it back to -1 after using it once.
	 */
	private int index;

	// reference to conversation object in chatsdk
	List<EMMessage> messages = new ArrayList<EMMessage>();

	/**
	 * Records the message ids that already have a progress-polling Timer, so rebinding the same
	 * row during an upload does not start a second timer. Entries are put but never removed in
	 * this class, so each message gets at most one timer for the adapter's life. Hashtable
	 * synchronizes each call, and the timers are created on the binding thread.
	 */
	private Map<String, Timer> timers = new Hashtable<String, Timer>();

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates the adapter. Reloading and notifyDataSetChanged then run on that thread, which is
	 * the UI thread when the activity builds the adapter.
	 */
	Handler handler = new Handler() {
		// Replaces the cached list with the conversation's current messages, tells the ListView to
		// rebind, then scrolls. The loop fetches each index through getMessage and discards the
		// result.
		private void refreshList() {
			// refresh
			messages = conversation.getAllMessages();
			for (int i = 0; i < messages.size(); i++)
				conversation.getMessage(i);
			notifyDataSetChanged();
			// Scrolling applies only when the host is a ConversationActivity; other BaseActivity
			// hosts get the data refresh alone.
			if (activity instanceof ConversationActivity) {
				ListView lv = ((ConversationActivity) activity).getListView();
				// Example: after the message at position 5 is deleted from a 20-row list, index is
				// 5, the list now has 19 rows, and the selection lands on position 4, the row just
				// above the removed one. index then returns to -1 so the next refresh jumps to the
				// bottom.
				if (index == -1) {
					lv.setSelection(lv.getCount() - 1);
				} else {
					lv.setSelection(index - 1);
					index = -1;
				}
			}
		}

		@Override
		public void handleMessage(android.os.Message message) {
			// Any other `what` value is ignored.
			switch (message.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				refreshList();
				break;
			default:
				break;
			}
		}
	};
	/* 对方类型 */
	private int friendType = 0;

	/**
	 * Decides from the local database who the partner is. A PatientUser row for the pair (current
	 * user, username) makes the partner a patient friend with friendType 1; otherwise friendType
	 * becomes 2 and a DoctorUser row is looked up. Both avatar URLs are the image base URL plus a
	 * path, and index starts at -1 so the first reload scrolls to the bottom.
	 */
	public ConversationAdapter(Context context, String username, int initIndex) {
		this.index = -1;
		this.username = username;
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (BaseActivity) context;
		conversation = EMChatManager.getInstance().getConversation(username);
		PatientUser user = new PatientUser();
		user.setOwerId(UserInfoCache.getUserId());
		user.setUserId(username);
		// Query by example: the owner id plus the user id identify the friend record, and null
		// means there is none.
		PatientUser patientUser = DBUtils.getInstance(context).query(user);
		friendType = 1;
		if (patientUser != null) {
			this.userAvatar = UserInfoCache.getImageBaseUrl()
					+ UserInfoCache.getAvatarForPatientChat();
			this.toUserAvatar = UserInfoCache.getImageBaseUrl()
					+ MedicalDisplayUtils.getAvatarPath(context, username, 2);
		} else {
			// Doctor branch: the user's own avatar comes from the doctor-chat getter. When no
			// DoctorUser row exists, toUserAvatar keeps its initial empty value, which does not
			// equal the base URL plus "head". setUserAvatar then passes it to ImageLoader, whose
			// showImageForEmptyUri option displays default_avatar.
			this.userAvatar = UserInfoCache.getImageBaseUrl()
					+ UserInfoCache.getAvatarForDoctorChat();
			DoctorUser db = new DoctorUser();
			db.setOwerId(UserInfoCache.getUserId());
			db.setUserId(username);
			DoctorUser dbUser = DBUtils.getInstance(context).query(db);
			friendType = 2;
			// The partner's avatar path is requested with kind 1 here and kind 2 in the patient
			// branch above.
			if (dbUser != null) {
				this.toUserAvatar = UserInfoCache.getImageBaseUrl()
						+ MedicalDisplayUtils.getAvatarPath(context, username, 1);
			}
		}
	}

	/**
	 * 对方类型：1 患者好友，2 医生（不在患者好友表中）
	 */
	public int getFriendType() {
		// Starts as the constructor set it, but the partner avatar's click listener overwrites it
		// from the USERTYPE attribute, so the value can change after a tap.
		return friendType;
	}

	/**
	 * 获取item数
	 */
	@Override
	public int getCount() {
		// Counts the cached list rather than the conversation, so new messages appear only after
		// refresh() has reloaded it.
		return messages == null ? 0 : messages.size();
	}

	/**            
	 * 刷新页面
	 */
	public void refresh() {
		// If a reload is already queued, nothing is added; the queued one reads the latest
		// conversation state when it runs.
		if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
			android.os.Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取item
	 */
	@Override
	public EMMessage getItem(int position) {
		// Positions at or past the end return null instead of throwing; getItemViewType and the
		// previous-row timestamp check in getView rely on that.
		if (messages != null && position < messages.size()) {
			return messages.get(position);
		}

		return null;
	}

	/**
	 * 获取item id
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a message is deleted; hasStableIds keeps
		// BaseAdapter's default of false.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay greater than the largest type constant, 39.
		return 40;
	}

	/**
	 * Classifies by body type first, then tests TXT messages by attribute in a fixed order: voice
	 * call, video call, case request, case accept, case finish, phone request, accept and finish,
	 * outpatient request, accept and finish, completion or notification, transfer, push doctors,
	 * plain text. The first match wins, so a message carrying two markers is typed by the earlier
	 * test. createViewByMessage and getView must test in the same order, or a row recycled by this
	 * type could reach the wrong handler.
	 */
	@Override
	public int getItemViewType(int position) {
		// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle such a row.
		EMMessage message = getItem(position);
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
			} else if (MessageUtils.isCaseHistory(message)) { // 病历申请
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CASE_HISTORY : MESSAGE_TYPE_SENT_CASE_HISTORY;
			} else if (MessageUtils.isCaseHistoryAccept(message)) {// 病历受理
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CASE_HISTORY_ACCEPT : MESSAGE_TYPE_SENT_CASE_HISTORY_ACCEPT;
			} else if (MessageUtils.isCaseHistoryFinish(message)) {// 病历完成
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CASE_HISTORY_FINISH : MESSAGE_TYPE_SENT_CASE_HISTORY_FINISH;
			} else if (MessageUtils.isCallHistory(message)) {// 电话申请
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CALL_HISTORY : MESSAGE_TYPE_SENT_CALL_HISTORY;
			} else if (MessageUtils.isCallHistoryAccept(message)) {// 电话受理
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CALL_HISTORY_ACCEPT : MESSAGE_TYPE_SENT_CALL_HISTORY_ACCEPT;
			} else if (MessageUtils.isCallHistoryFinish(message)) {// 电话完成
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_CALL_HISTORY_FINISH : MESSAGE_TYPE_SENT_CALL_HISTORY_FINISH;
			} else if (MessageUtils.isOutpatientHistory(message)) {// 门诊加号
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY : MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY;
			} else if (MessageUtils.isOutpatientHistoryAccept(message)) {// 门诊加号-受理
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_ACCEPT : MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_ACCEPT;
			} else if (MessageUtils.isOutpatientHistoryFinish(message)) {// 门诊加号-完成
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_FINISH : MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_FINISH;
			} else if (MessageUtils.isOutpatientHistoryCompletion(message) || MessageUtils.isNotification(message)) {// 门诊加号-回复
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_OUTPATIENT_HISTORY_COMPLETION : MESSAGE_TYPE_SENT_OUTPATIENT_HISTORY_COMPLETION;
			} else if (MessageUtils.isTransfer(message)) {// 病历转诊
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRANSFER : MESSAGE_TYPE_SENT_TRANSFER;
			} else if (MessageUtils.isPushDoctorFriends(message)) {// 推送推荐专家
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_PUSH_DOCTOR_FRIENDS : MESSAGE_TYPE_SENT_PUSH_DOCTOR_FRIENDS;
			} else {
				// 文本消息
				return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
			}

		}
		// Non-text bodies map straight to a received/sent pair; no attributes are consulted.
		if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;

		}
		if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
		}
		if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
		}
		if (message.getType() == EMMessage.Type.VIDEO) {
			return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
		}
		if (message.getType() == EMMessage.Type.FILE) {
			return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
		}
		// Any other body type also gets -1 and is not recycled; getView still inflates a row for
		// it through the default branch of createViewByMessage.
		return -1;// invalid
	}

	/**
	 * Inflates the layout that matches getItemViewType's classification, with a null parent, so no
	 * LayoutParams from the ListView are applied at inflate time. Case, phone and outpatient
	 * requests share the case_history layouts, and all accept and finish kinds share the
	 * case_history_accept layouts, so those handlers differ only in which views they fill and what
	 * text they write.
	 */
	private View createViewByMessage(EMMessage message, int position) {
		View view = null;
		switch (message.getType()) {
		case LOCATION:
			view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_location, null)
					: inflater.inflate(R.layout.row_sent_location, null);
			break;
		case IMAGE:
			view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null)
					: inflater.inflate(R.layout.row_sent_picture, null);

			break;
		case VOICE:
			view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null)
					: inflater.inflate(R.layout.row_sent_voice, null);
			break;
		case VIDEO:
			view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_video, null)
					: inflater.inflate(R.layout.row_sent_video, null);
			break;
		case FILE:
			view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_file, null)
					: inflater.inflate(R.layout.row_sent_file, null);
			break;
		// Reached for TXT messages and for any body type not listed above.
		default:
			// 语音电话
			if (message.getBooleanAttribute("is_voice_call", false)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice_call, null)
						: inflater.inflate(R.layout.row_sent_voice_call, null);
				// 视频电话
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_video_call, null)
						: inflater.inflate(R.layout.row_sent_video_call, null);
				// 病历申请
			} else if (MessageUtils.isCaseHistory(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history, null)
						: inflater.inflate(R.layout.row_sent_case_history, null);
				// 病历受理
			} else if (MessageUtils.isCaseHistoryAccept(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 病历完成
			} else if (MessageUtils.isCaseHistoryFinish(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 电话申请
			} else if (MessageUtils.isCallHistory(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history, null)
						: inflater.inflate(R.layout.row_sent_case_history, null);
				// 电话受理
			} else if (MessageUtils.isCallHistoryAccept(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 电话完成
			} else if (MessageUtils.isCallHistoryFinish(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 门诊加号
			} else if (MessageUtils.isOutpatientHistory(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history, null)
						: inflater.inflate(R.layout.row_sent_case_history, null);
				// 门诊加号-受理
			} else if (MessageUtils.isOutpatientHistoryAccept(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 门诊加号-完成
			} else if (MessageUtils.isOutpatientHistoryFinish(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_accept, null)
						: inflater.inflate(R.layout.row_sent_case_history_accept, null);
				// 通知-完成
			} else if (MessageUtils.isOutpatientHistoryCompletion(message) || MessageUtils.isNotification(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_compelation, null)
						: inflater.inflate(R.layout.row_sent_case_compelation, null);
				// 病历转诊
			} else if (MessageUtils.isTransfer(message)) {
				// Transfer and push-doctors rows inflate the received layout for both directions.
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_case_history_transfer, null)
						: inflater.inflate(R.layout.row_received_case_history_transfer, null);
			} else if (MessageUtils.isPushDoctorFriends(message)) {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_push_message, null)
						: inflater.inflate(R.layout.row_received_push_message, null);
			} else {
				view = message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null)
						: inflater.inflate(R.layout.row_sent_message, null);
			}
			break;
		}
		return view;
	}

	/**
	 * Expects a position within the list, since the message from getItem is used without a null
	 * check. After creating or reusing the row, it sets the avatar, lets the body handler fill the
	 * row, adds the resend prompt for sent rows and decides whether to show a timestamp. The
	 * ViewHolder is kept as the row's tag so later binds of that row reuse it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		EMMessage.ChatType chatType = message.getChatType();
		JavaBeanViewHolder holder = null;
		// A convertView from ListView belongs to the same view type as this position, so the
		// holder stored in its tag fits the layout this message needs.
		if (convertView == null) {
			convertView = createViewByMessage(message, position);
			holder = new JavaBeanViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JavaBeanViewHolder) convertView.getTag();
		}
		// For received group messages the sender is looked up among the members stored for this
		// group and owner. When the member is found, its name is shown, toUserAvatar is
		// overwritten with its avatar, and its user type is written onto the message under
		// USERTYPE. Because toUserAvatar is an adapter field, it then holds the avatar of the
		// group row bound last.
		if (chatType == EMMessage.ChatType.GroupChat && message.direct == EMMessage.Direct.RECEIVE) {
			GroupMember groupMember = new GroupMember();
			groupMember.setOwerId(UserInfoCache.getUserId());
			groupMember.setUserId(message.getFrom());
			groupMember.setGroupId(this.username);
			GroupMember gm = DBUtils.getInstance(context).query(groupMember);
			if (gm != null) {
				TextView tvName = (TextView) holder.findCachedView(R.id.tv_userid);
				tvName.setText(gm.getName());
				this.toUserAvatar = UserInfoCache.getImageBaseUrl() + gm.getAvatar();
				message.setAttribute(USERTYPE, gm.getUserType());
			}
		}
		// Must run after the group lookup above, so that the member's avatar rather than the
		// constructor's is used for this row.
		setUserAvatar(message, (ImageView) holder.findCachedView(R.id.iv_userhead));
		switch (message.getType()) {
		case LOCATION: // 位置消息
			handleLocationMessage(message, holder, position);
			break;
		case IMAGE: // 图片消息
			handleImageMessage(message, holder, position);
			break;
		case VOICE: // 语音消息
			handleVoiceMessage(message, holder, position);
			break;
		case VIDEO: // 视频消息
			handleVideoMessage(message, holder, position);
			break;
		case FILE: // 一般文件消息
			handleFileMessage(message, holder, position);
			break;
		case TXT: // 文本消息
			// Call records are TXT messages with a boolean flag; they are tested first, as in
			// getItemViewType.
			if (message.getBooleanAttribute("is_voice_call", false) || message.getBooleanAttribute("is_video_call", false)) {
				handleCallMessage(message, holder, position);
			} else if (MessageUtils.isCaseHistory(message)) { // 病历申请
				handleCaseHistoryMessage(message, holder, position);
			} else if (MessageUtils.isCaseHistoryAccept(message)) {// 病历受理
				handleCaseHistoryAcceptMessage(message, holder, position);
			} else if (MessageUtils.isCaseHistoryFinish(message)) {// 病历完成
				handleCaseHistoryFinishMessage(message, holder, position);
			} else if (MessageUtils.isCallHistory(message)) {// 电话申请
				handleCallHistoryMessage(message, holder, position);
			} else if (MessageUtils.isCallHistoryAccept(message)) {// 电话受理
				handleCallHistoryAcceptMessage(message, holder, position);
			} else if (MessageUtils.isCallHistoryFinish(message)) {// 电话完成
				handleCallHistoryFinishMessage(message, holder, position);
			} else if (MessageUtils.isOutpatientHistory(message)) {// 门诊加号
				handleOutpatientHistoryMessage(message, holder, position);
			} else if (MessageUtils.isOutpatientHistoryAccept(message)) {// 门诊加号-受理
				handleOutpatientHistoryAcceptMessage(message, holder, position);
			} else if (MessageUtils.isOutpatientHistoryFinish(message)) {// 门诊加号-完成
				handleOutpatientHistoryFinishMessage(message, holder, position);
			} else if (MessageUtils.isOutpatientHistoryCompletion(message) || MessageUtils.isNotification(message)) {
				// 病历回复与照会回复
				handleNotifyTextMessage(message, holder, position);
			} else if (MessageUtils.isTransfer(message)) {// 病历转诊
				handleTransferMessage(message, holder, position);
			} else if (MessageUtils.isPushDoctorFriends(message)) {// 推送推荐专家
				handlePushDoctorFriendsMessage(message, holder, position);
			} else {
				handleTextMessage(message, holder, position);
			}
			break;
		// Body types without a handler get only the avatar, the resend prompt and the timestamp.
		default:

			break;
		}

		// Every sent layout must contain msg_status, because it is looked up without a null check.
		// Tapping it opens the AlertDialog activity asking whether to resend, with the row
		// position as an extra. The request code tells the host the body type: 5 text, 6 voice, 7
		// image, 8 location, 10 file, 14 video, and all custom TXT cards share 5.
		if (message.direct == EMMessage.Direct.SEND) {
			View statusView = convertView.findViewById(R.id.msg_status);
			statusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AlertDialog.class);
					intent.putExtra("msg", activity.getString(R.string.confirm_resend));
					intent.putExtra("title", activity.getString(R.string.resend));
					intent.putExtra("cancel", true);
					intent.putExtra("position", position);
					if (message.getType() == EMMessage.Type.TXT)
						activity.startActivityForResult(intent, 5);
					else if (message.getType() == EMMessage.Type.VOICE)
						activity.startActivityForResult(intent, 6);
					else if (message.getType() == EMMessage.Type.IMAGE)
						activity.startActivityForResult(intent, 7);
					else if (message.getType() == EMMessage.Type.LOCATION)
						activity.startActivityForResult(intent, 8);
					else if (message.getType() == EMMessage.Type.FILE)
						activity.startActivityForResult(intent, 10);
					else if (message.getType() == EMMessage.Type.VIDEO)
						activity.startActivityForResult(intent, 14);
				}
			});
		}

		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// The first row always shows its time.
		if (position == 0) {
			timestamp.setText(c.a(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = getItem(position - 1);
			// Later rows hide the time when the message lies within 30000 ms of the previous one,
			// in either order. Example: a previous message at t and this one at t + 20000 gives
			// 20000 < 30000, so the time is hidden; at t + 45000 it is shown. A missing previous
			// message also shows it.
			if (prevMessage != null && Math.abs(message.getMsgTime() - prevMessage.getMsgTime()) < 30000L) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(c.a(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * 设置用户头像
	 * 
	 * @param message
	 * @param view
	 */
	private void setUserAvatar(final EMMessage message, ImageView view) {
		// Sent rows show the user's own avatar; received rows show the partner's avatar or, for
		// system and workflow messages, an app icon. The options make ImageLoader fall back to
		// default_avatar both when loading fails and when the URL is empty.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).build();
		// An avatar URL equal to the base URL plus "head" counts as no avatar, so default_avatar
		// is shown locally instead of being requested.
		String defaultHeadUrl = UserInfoCache.getImageBaseUrl() + "head";
		if (message.direct == EMMessage.Direct.SEND) {
			// 设置我自己的头像
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			if (this.userAvatar.equals(defaultHeadUrl)) {
				view.setImageResource(R.drawable.default_avatar);
			} else {
				ImageLoader.getInstance().displayImage(this.userAvatar, view, options);
			}
		} else {
			// 设置对方的头像
			if ("admin".equals(message.getUserName()) || MessageUtils.isCaseHistoryAccept(message) || MessageUtils.isCaseHistoryFinish(message)
					|| MessageUtils.isCallHistoryAccept(message) || MessageUtils.isCallHistoryFinish(message)
					|| MessageUtils.isOutpatientHistoryAccept(message) || MessageUtils.isOutpatientHistoryFinish(message)
					|| MessageUtils.isOutpatientHistoryCompletion(message) || MessageUtils.isNotification(message)
					|| MessageUtils.isTransfer(message)) {
				// Messages from the sender "admin" and every accept, finish, completion,
				// notification and transfer message get an app icon instead of the partner's
				// avatar, with c.e() choosing between two drawables, and no click listener is
				// attached in this branch. Request and push-doctors messages still use the partner
				// avatar.
				if (c.e()) {
					view.setImageResource(R.drawable.liver_little_helper);
				} else {
					view.setImageResource(R.drawable.chengyi_icon);
				}
			} else {
				if (this.toUserAvatar.equals(defaultHeadUrl)) {
					view.setImageResource(R.drawable.default_avatar);
				} else {
					ImageLoader.getInstance().displayImage(this.toUserAvatar, view, options);
				}
				// The user type written in getView for group rows decides the screen; when it is
				// absent or another value, friendType keeps its current value. Because friendType
				// is an adapter field, a tap also changes getFriendType() and the screen chosen by
				// later taps. The sender id is passed to both screens; the doctor screen also gets
				// type 2 and the conversation id.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Read with an empty default, so messages without a user type fall through
						// both tests.
						String userType = MessageUtils.getAttributeOrDefault(message, USERTYPE, "");
						if (userType.equals("patient")) {
							friendType = 1;
						} else if (userType.equals("doctor")) {
							friendType = 2;
						}
						Intent intent = new Intent();
						if (friendType == 1) {
							intent.setClass(context, PatientInfoActivity.class);
						} else if (friendType == 2) {
							intent.setClass(context, DoctorInfoActivity.class);
							intent.putExtra(IntentExtras.type, 2);
							intent.putExtra(IntentExtras.userName, username);
						}
						intent.putExtra(IntentExtras.userId, message.getFrom());
						context.startActivity(intent);

					}
				});
			}
		}
	}

	/**
	 * 文本消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleTextMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Converts smiley codes through SmileUtils; text ending in "</font>" is instead parsed as
		// HTML so the font markup renders. For sent rows the progress bar and failure icon follow
		// message.status, and received rows skip the status handling.
		TextView tv = (TextView) holder.findCachedView(R.id.tv_chatcontent);
		ProgressBar sendingProgress = (ProgressBar) holder.findCachedView(R.id.pb_sending);

		View msgStatus = holder.findCachedView(R.id.msg_status);

		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		// 设置内容
		if (span.toString().endsWith("</font>")) {
			// Html.fromHtml receives the plain string of the span.
			tv.setText(Html.fromHtml(span.toString()), TextView.BufferType.SPANNABLE);
		} else {
			tv.setText(span, TextView.BufferType.SPANNABLE);
		}

		// Returning true consumes the long press, so no click follows the delete dialog.
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.GONE);
				break;
			case FAIL:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				sendingProgress.setVisibility(View.VISIBLE);
				msgStatus.setVisibility(View.GONE);
				break;
			default:
				// A status other than SUCCESS, FAIL or INPROGRESS means the message has not been
				// sent, so binding the row is what sends it; a message added to the conversation
				// in that state goes out when its row is first bound.
				sendMsgInBackground(message, holder);
			}
		}

	}
	
	/**
	 * 病历申请完成的消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCaseHistoryFinishMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Fills the completed-order card of a case consultation and its four rating buttons. The
		// rating lives in the message's "comment" attribute: "1" to "4" once rated, empty when
		// not.
		View rlCaseAccept = holder.findCachedView(R.id.ll_case_accept);
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvCasePracticalReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_time);
		tvCasePracticalReplyCycle.setVisibility(View.VISIBLE);
		
		View rlScore = holder.findCachedView(R.id.rl_score);
		rlScore.setVisibility(View.VISIBLE);
		
		TextView tvScore = (TextView) holder.findCachedView(R.id.tv_score);
		Button bt_ysjw = (Button) holder.findCachedView(R.id.btn_very_satisfied);
		Button bt_my = (Button) holder.findCachedView(R.id.btn_satisfied);
		Button bt_bmy = (Button) holder.findCachedView(R.id.btn_general);
		Button bt_by = (Button) holder.findCachedView(R.id.btn_not_satisfied);
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理时间
		String acceptTime = MessageUtils.getAttribute(message, "acceptTime");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 咨询编号
		String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 回复周期
		String replyGaps = MessageUtils.getAttribute(message, "replyGaps");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");
		// 咨询回复时间
		String replyTime = MessageUtils.getAttribute(message, "replyTime");
		// 回复参数
		tvCaseTitle.setText("病历咨询【完成单】");
		// Only the first character of the doctor's name goes into the rating prompt.
		tvScore.setText(String.format("请您为%s医生对于您本次的病情咨询进行打分", doctorName.charAt(0)));
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("受理时间:%s", MedicalDisplayUtils.blankIfEmpty(acceptTime)));
		tvCaseReplyCycle.setText(String.format("实际回复时间:%s", MedicalDisplayUtils.blankIfEmpty(replyGaps)));
		tvCasePrice.setText(String.format("咨询费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvCasePracticalReplyCycle.setText(String.format("咨询回复时间:%s", MedicalDisplayUtils.blankIfEmpty(replyTime)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));

		rlCaseAccept.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		// An empty default means the consultation has not been rated yet.
		final String comment = MessageUtils.getAttributeOrDefault(message, "comment", "");
		// Rows are recycled, so all four buttons are first reset to the grey style, and only then
		// is the chosen one highlighted.
		showButtonNot(bt_ysjw, bt_my, bt_bmy, bt_by);
		// Once rated, the listeners are removed so the rating cannot be sent again, and the button
		// matching the stored value turns blue. Example: comment "3" highlights btn_general. A
		// value outside "1" to "4" leaves all four grey and without listeners.
		if (!TextUtils.isEmpty(comment)) {
			bt_ysjw.setOnClickListener(null);
			bt_my.setOnClickListener(null);
			bt_bmy.setOnClickListener(null);
			bt_by.setOnClickListener(null);
			switch (comment) {
			case "1":
				bt_ysjw.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_ysjw.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "2":
				bt_my.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_my.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "3":
				bt_bmy.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_bmy.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "4":
				bt_by.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_by.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;			
			}
		} else {
			// Unrated: each button sends its score, 1 to 4, for this message's consultation
			// number. The buttons are not restyled on tap; the highlight appears once the server
			// confirms and the list rebinds.
			bt_ysjw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 1);
				}
			});
			bt_my.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 2);
				}
			});
			bt_bmy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 3);
				}
			});
			bt_by.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 4);
				}
			});
		}
	}
	
	/**
	 * Puts each given button into the grey text and grey background style. Callers use it to clear
	 * styling left by a recycled row before applying the current state.
	 */
	private void showButtonNot(Button... buttons){
		for (Button bt : buttons) {
			bt.setTextColor(context.getResources().getColor(R.color.color_text_gray));
			bt.setBackgroundResource(R.drawable.common_button_selector_gray);
		}
	}

	/**
	 * Sends the rating through the action named after PatientUserLogic with the
	 * ":doAdvisoryEvaluate" suffix, carrying the consultation number read from the message and the
	 * score. Both the case and the phone finish cards use it.
	 */
	private void handleCaseConsultingComment(final EMMessage message, final int type) {
		Intent intent = new Intent(PatientUserLogic.class.getName() + ":doAdvisoryEvaluate");
		// 咨询编号
		intent.putExtra(IntentExtras.consultNumber, MessageUtils.getAttribute(message, "consulationNumber"));
		// 1:非常满意 2:满意 3:一般 4:不满意
		intent.putExtra(IntentExtras.type, type);
		// The callback receives a result intent whose business_status_code and business_status_msg
		// extras decide the outcome.
		activity.sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent resultIntent) {
				String businessStatusCode = resultIntent.getStringExtra("business_status_code");
				// Any business code other than "0", including a missing one, shows the server's
				// message as a toast and leaves the message unrated, so the buttons stay active.
				if (!"0".equals(businessStatusCode)) {
					activity.showToastShort(resultIntent.getStringExtra("business_status_msg"));
				} else {
					// On success the score is stored as text on the message, persisted, and the
					// rebind runs the rated branch of the finish handler, which highlights it and
					// removes the listeners. Example: type 2 is stored as "2", and btn_satisfied
					// turns blue.
					message.setAttribute("comment", String.valueOf(type));
					MessageUtils.updateMessage(message);
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 病历咨询-受理
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCaseHistoryAcceptMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Fills the accepted-order card of a case consultation from message attributes, passing
		// each value through blankIfEmpty, with a sentence naming the accepting doctor. The card
		// has no buttons, only long-press deletion.
		View rlCaseAccept = holder.findCachedView(R.id.ll_case_accept);
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvCaseAccept = (TextView) holder.findCachedView(R.id.tv_case_accept);
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理时间
		String acceptTime = MessageUtils.getAttribute(message, "acceptTime");
		// 回复周期
		String replyCycle = MessageUtils.getAttribute(message, "replyCycle");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 咨询编号
		String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");
		// 回复参数
		tvCaseTitle.setText(String.format("%s", "病历咨询【受理单】"));
		tvCaseAccept.setVisibility(View.VISIBLE);
		tvCaseAccept.setText(String.format("%s已经受理了您的病历咨询申请", MedicalDisplayUtils.blankIfEmpty(doctorName)));
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("受理时间:%s", MedicalDisplayUtils.blankIfEmpty(acceptTime)));
		tvCaseReplyCycle.setText(String.format("回复周期:%s", MedicalDisplayUtils.blankIfEmpty(replyCycle)));
		tvCasePrice.setText(String.format("咨询费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));

		rlCaseAccept.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}

	/**
	 * 病历咨询-申请
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCaseHistoryMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View linearLayout = holder.findCachedView(R.id.rl_case_advisory);
		// Fills a case-consultation request card and attaches what onClick needs. The preview
		// image falls back to default_avatar when "caseHead" is missing, because "head" is the
		// default passed to getAttributeOrDefault.
		TextView tvCaseAdvisory = (TextView) holder.findCachedView(R.id.tv_case_advisory);
		TextView tvCaseAdvisoryName = (TextView) holder.findCachedView(R.id.tv_case_advisory_name);
		TextView tvCaseAdvisoryGender = (TextView) holder.findCachedView(R.id.tv_case_advisory_gender);
		ImageView ivCaseAdvisoryAvatar = (ImageView) holder.findCachedView(R.id.iv_case_advisory_avatar);
		ProgressBar sendingProgress = (ProgressBar) holder.findCachedView(R.id.pb_sending);
		ImageView msgStatus = (ImageView) holder.findCachedView(R.id.msg_status);
		// 姓名
		String name = MessageUtils.getAttribute(message, "name");
		// 病历Id
		String caseId = MessageUtils.getAttribute(message, "caseId");
		// 咨询编号
		String consultNum = MessageUtils.getAttribute(message, "consulationNumber");
		// 预览图
		String imgUrl = MessageUtils.getAttributeOrDefault(message, "caseHead", "head");
		// 主诉
		String des = MessageUtils.getAttribute(message, "prime");

		if (imgUrl.equals("head")) {
			ivCaseAdvisoryAvatar.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + imgUrl, ivCaseAdvisoryAvatar);
		}
		// Group chats get a plain title; single chats add a suffix chosen by direction, one for a
		// sent request and another for a received reply.
		if (EMMessage.ChatType.GroupChat.equals(message.getChatType())) {
			tvCaseAdvisory.setText("病历咨询");
		} else {
			if (message.direct == EMMessage.Direct.SEND) {
				tvCaseAdvisory.setText("病历咨询【申请】");
			} else {
				tvCaseAdvisory.setText("病历咨询【回复】");
			}
		}
		tvCaseAdvisoryName.setText(String.format("姓名: %s", MedicalDisplayUtils.blankIfEmpty(name)));
		// c.e() picks between two labels for the "prime" text.
		if (c.e()) {
			tvCaseAdvisoryGender.setText(String.format("病史描述: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		} else {
			tvCaseAdvisoryGender.setText(String.format("主诉: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		}
		// The card carries the case id, the consultation number and the message itself as keyed
		// tags. onClick reads them back from the clicked view, so these keys and the
		// rl_case_advisory id must match what onClick expects.
		linearLayout.setTag(R.id.case_id, caseId);
		linearLayout.setTag(R.id.group_id, consultNum);
		linearLayout.setTag(R.id.sent_received_id, message);
		// Clicks reach this adapter's onClick, which maps a case request to type 1.
		linearLayout.setOnClickListener(this);
		linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		// Same status handling as text rows, including sending an unsent message on bind.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.GONE);
				break;
			case FAIL:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				sendingProgress.setVisibility(View.VISIBLE);
				msgStatus.setVisibility(View.GONE);
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 电话咨询-完成
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCallHistoryFinishMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View rlCaseAdvisory = holder.findCachedView(R.id.rl_case_root);
		// Phone consultation's completed-order card: booking time, actual duration, end time, fee
		// and an optional notice. It has the same four-button rating as the case finish card,
		// stored in "comment" and sent through handleCaseConsultingComment.
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvCasePracticalReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_practical_reply_cycle);
		tvCasePracticalReplyCycle.setVisibility(View.VISIBLE);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvNote = (TextView) holder.findCachedView(R.id.tv_note);
		
		View rlScore = holder.findCachedView(R.id.rl_score);
		rlScore.setVisibility(View.VISIBLE);
		
		TextView tvScore = (TextView) holder.findCachedView(R.id.tv_score);
		Button bt_ysjw = (Button) holder.findCachedView(R.id.btn_very_satisfied);
		Button bt_my = (Button) holder.findCachedView(R.id.btn_satisfied);
		Button bt_bmy = (Button) holder.findCachedView(R.id.btn_general);
		Button bt_by = (Button) holder.findCachedView(R.id.btn_not_satisfied);
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理预约时间
		String bookTime = MessageUtils.getAttribute(message, "bookTime");
		// 咨询结束时间
		String endTime = MessageUtils.getAttribute(message, "endTime");
		// 实际咨询时长（分）
		String times = MessageUtils.getAttribute(message, "times");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 提醒
		String note = MessageUtils.getAttribute(message, "note");
		// 咨询编号
		String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");
		
		// 回复参数
		tvCaseTitle.setText("电话咨询【完成单】");
		tvScore.setText(String.format("请您为%s医生对于您本次的病情咨询进行打分", doctorName.charAt(0)));
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("预约时间:%s", MedicalDisplayUtils.blankIfEmpty(bookTime)));
		tvCaseReplyCycle.setText(String.format("实际咨询时长:%s", MedicalDisplayUtils.blankIfEmpty(times)));
		tvCasePrice.setText(String.format("咨询费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvCasePracticalReplyCycle.setText(String.format("咨询结束时间:%s", MedicalDisplayUtils.blankIfEmpty(endTime)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));
		// The notice row is shown only when "note" has text and is hidden otherwise, so a recycled
		// row does not keep an old notice.
		if (!TextUtils.isEmpty(note)) {
			tvNote.setVisibility(View.VISIBLE);
			tvNote.setText(String.format("咨询提示:%s", MedicalDisplayUtils.blankIfEmpty(note)));
		} else {
			tvNote.setVisibility(View.GONE);
		}
		rlCaseAdvisory.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		final String comment = MessageUtils.getAttributeOrDefault(message, "comment", "");
		// Same reset-then-highlight sequence as the case finish card: grey for all, listeners
		// removed once rated, blue for the stored score.
		showButtonNot(bt_ysjw, bt_my, bt_bmy, bt_by);
		if (!TextUtils.isEmpty(comment)) {
			bt_ysjw.setOnClickListener(null);
			bt_my.setOnClickListener(null);
			bt_bmy.setOnClickListener(null);
			bt_by.setOnClickListener(null);
			switch (comment) {
			case "1":
				bt_ysjw.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_ysjw.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "2":
				bt_my.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_my.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "3":
				bt_bmy.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_bmy.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;
			case "4":
				bt_by.setTextColor(context.getResources().getColor(R.color.color_text_blue));
				bt_by.setBackgroundResource(R.drawable.common_button_selector_blue);
				break;			
			}
		} else {
			bt_ysjw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 1);
				}
			});
			bt_my.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 2);
				}
			});
			bt_bmy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 3);
				}
			});
			bt_by.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleCaseConsultingComment(message, 4);
				}
			});
		}
	}
	
	/**
	 * 电话咨询-申请
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCallHistoryMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View linearLayout = holder.findCachedView(R.id.rl_case_advisory);
		// Phone consultation request card, bound like the case request card but with its own
		// titles. Its status views are fetched from the holder at each use, and onClick maps it to
		// type 2.
		TextView tvCaseAdvisory = (TextView) holder.findCachedView(R.id.tv_case_advisory);
		TextView tvCaseAdvisoryName = (TextView) holder.findCachedView(R.id.tv_case_advisory_name);
		TextView tvCaseAdvisoryGender = (TextView) holder.findCachedView(R.id.tv_case_advisory_gender);
		ImageView ivCaseAdvisoryAvatar = (ImageView) holder.findCachedView(R.id.iv_case_advisory_avatar);
		// 姓名
		String name = MessageUtils.getAttribute(message, "name");
		// 病历Id
		String caseId = MessageUtils.getAttribute(message, "caseId");
		// 咨询编号
		String consultNum = MessageUtils.getAttribute(message, "consulationNumber");
		// 预览图
		String imgUrl = MessageUtils.getAttributeOrDefault(message, "caseHead", "head");
		// 主诉
		String des = MessageUtils.getAttribute(message, "prime");

		if (imgUrl.equals("head")) {
			ivCaseAdvisoryAvatar.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + imgUrl, ivCaseAdvisoryAvatar);
		}
		if (EMMessage.ChatType.GroupChat.equals(message.getChatType())) {
			tvCaseAdvisory.setText("电话咨询");
		} else {
			if (message.direct == EMMessage.Direct.SEND) {
				tvCaseAdvisory.setText("电话咨询【申请】");
			} else {
				tvCaseAdvisory.setText("电话咨询【回复】");
			}
		}
		tvCaseAdvisoryName.setText(String.format("姓名: %s", MedicalDisplayUtils.blankIfEmpty(name)));
		if (c.e()) {
			tvCaseAdvisoryGender.setText(String.format("病史描述: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		} else {
			tvCaseAdvisoryGender.setText(String.format("主诉: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		}
		linearLayout.setTag(R.id.case_id, caseId);
		linearLayout.setTag(R.id.group_id, consultNum);
		linearLayout.setTag(R.id.sent_received_id, message);
		linearLayout.setOnClickListener(this);
		linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		// Same status handling as text rows, including sending on bind.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.findCachedView(R.id.pb_sending).setVisibility(View.GONE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);

				break;
			case FAIL: // 发送失败
				holder.findCachedView(R.id.pb_sending).setVisibility(View.GONE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.VISIBLE);

				break;
			case INPROGRESS: // 发送中
				holder.findCachedView(R.id.pb_sending).setVisibility(View.VISIBLE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);

				break;
			default: // 发送消息
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 门诊加号-完成
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleOutpatientHistoryFinishMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View rlCaseRoot = holder.findCachedView(R.id.rl_case_root);
		// Outpatient add-number completed card, with two buttons that report whether the visit
		// took place. The "finish" attribute holds the answer: "1" for btn_yes, "2" for btn_no,
		// anything else means unanswered.
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvCaseAccept = (TextView) holder.findCachedView(R.id.tv_case_accept);
		TextView tvCasePracticalReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_time);
		tvCasePracticalReplyCycle.setVisibility(View.VISIBLE);
		final Button btComplete = (Button) holder.findCachedView(R.id.btn_yes);
		final Button btNotComplete = (Button) holder.findCachedView(R.id.btn_no);
		
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理预约时间
		String plusTime = MessageUtils.getAttribute(message, "plusTime");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 咨询编号
		final String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");
		// 咨询类型
		String plusType = MessageUtils.getAttribute(message, "plusType");
		
		// "0" when the attribute is missing, which falls into the unanswered branch below.
		String finish = MessageUtils.getAttributeOrDefault(message, "finish", "0");

		// 回复参数
		tvCaseTitle.setText("门诊加号【完成单】");
		View rlFinsh = holder.findCachedView(R.id.rl_finish);
		rlFinsh.setVisibility(View.VISIBLE);
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("预约时间:%s", MedicalDisplayUtils.blankIfEmpty(plusTime)));
		// plusType must hold a number, since it is parsed before being turned into a type name.
		tvCaseReplyCycle.setText(String.format("咨询类型:%s", MedicalDisplayUtils.getPlusTypeName(Integer.parseInt(plusType))));
		tvCasePrice.setText(String.format("门诊加号费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvCasePracticalReplyCycle.setText(String.format("门诊加号地址:%s", MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));
		tvCaseAccept.setVisibility(View.VISIBLE);
		// Shows the time from the message's own timestamp to now, as formatted by
		// MedicalDisplayUtils; it changes only when the row is rebound.
		tvCaseAccept.setText(MedicalDisplayUtils.formatRemainingTime(message.getMsgTime(), System.currentTimeMillis()));
		final ColorStateList tcsl = context.getResources().getColorStateList(R.color.color_text_blue);		
		// Both buttons are reset to grey without listeners first, so a recycled row starts from a
		// neutral state.
		showButtonNot(btComplete, btNotComplete);
		btComplete.setOnClickListener(null);
		btNotComplete.setOnClickListener(null);
		if (finish.equals("1")) {
			btComplete.setTextColor(tcsl);
			btComplete.setBackgroundResource(R.drawable.common_button_selector_blue);
		} else if (finish.equals("2")) {
			btNotComplete.setTextColor(tcsl);
			btNotComplete.setBackgroundResource(R.drawable.common_button_selector_blue);
		} else {
			// Re-enabled here because a tap during an earlier bind may have disabled them.
			btComplete.setEnabled(true);
			btNotComplete.setEnabled(true);
			// A tap highlights the choice and disables both buttons at once, before the server
			// answers, so a second tap cannot send again. If the call fails, "finish" stays "0"
			// and the next rebind returns both buttons to grey and enabled.
			btComplete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btComplete.setTextColor(tcsl);
					btComplete.setBackgroundResource(R.drawable.common_button_selector_blue);
					btComplete.setEnabled(false);
					btNotComplete.setEnabled(false);
					// The consultation number is the one captured when the row was bound.
					netWork(message, consulationNumber, 1);
				}
			});
			btNotComplete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btNotComplete.setTextColor(tcsl);
					btNotComplete.setBackgroundResource(R.drawable.common_button_selector_blue);
					btComplete.setEnabled(false);
					btNotComplete.setEnabled(false);
					netWork(message, consulationNumber, 2);
				}
			});
		}
		rlCaseRoot.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}
	
	/**
	 * Reports the outpatient answer through PatientLogic's ":doReplyAddNumber" action with the
	 * consultation number and 1 or 2. Only business code "0" stores the answer in "finish",
	 * persists it and rebinds, which leaves the buttons without listeners and the chosen one blue.
	 */
	private void netWork(final EMMessage message, String consulationNumber, final int status) {
		Intent intent = new Intent(PatientLogic.class.getName() + ":doReplyAddNumber");
		intent.putExtra(IntentExtras.consultNumber, consulationNumber);
		intent.putExtra(IntentExtras.type, status);

		activity.sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent resultIntent) {
				String code = resultIntent.getStringExtra("business_status_code");
				if (code.equals("0")) {
					MessageUtils.setAttribute(message, "finish", status + "");
					MessageUtils.updateMessage(message);
					notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * 添加好友
	 * 
	 * @param userId
	 * @param transDoc
	 */
	private void netWork(String userId, String transDoc) {
		// Asks to add a doctor as a contact through ":doAddRelation", with relation type 3, apply
		// type 1, the text_add_friends string and the referral data as info. A non-"0" code shows
		// the server's message.
		Intent intent = new Intent(PatientLogic.class.getName() + ":doAddRelation");
		intent.putExtra(IntentExtras.userId, userId);
		intent.putExtra(IntentExtras.msg, context.getText(R.string.text_add_friends));
		intent.putExtra(IntentExtras.relationType, 3);
		intent.putExtra(IntentExtras.applyType, 1);
		intent.putExtra(IntentExtras.info, transDoc);
		activity.sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent resultIntent) {
				String businessStatusCode = resultIntent.getStringExtra("business_status_code");
				if (!"0".equals(businessStatusCode)) {
					activity.showToastShort(resultIntent.getStringExtra("business_status_msg"));
				}
			}
		});
		// Independently of the request's result, a DoctorUser row for the current owner and this
		// doctor is inserted at once when none exists. The constructor then takes a later
		// conversation with that user as a doctor chat and loads the partner avatar.
		DoctorUser db = new DoctorUser();
		db.setOwerId(UserInfoCache.getUserId());
		db.setUserId(userId);
		if(DBUtils.getInstance(context).query(db) == null){
			DBUtils.getInstance(context).insert(db);
		}
	}
	
	
	/**
	 * 病历回复与照会回复
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleNotifyTextMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Completion and notification messages show their text with smiley codes converted by
		// SmileUtils. Nothing is set when the "type" attribute or the text is empty, and these
		// rows have no send-status handling.
		TextView tv = (TextView) holder.findCachedView(R.id.tv_chatcontent);
		String cType = MessageUtils.getAttribute(message, "type");
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		// 设置内容
		if (!TextUtils.isEmpty(cType) && !TextUtils.isEmpty(span)) {
			// String.format turns the span into plain text.
			tv.setText(String.format("%s", span));
		}
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}
	
	/**
	 * 推送推荐专家
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handlePushDoctorFriendsMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Parses the "doctors" attribute, a JSON array, into DoctorCard objects and lists them in
		// a NoneScrollListView inside the row; the same PushFriendsAdapter also handles taps on
		// the list's items. The caption text and send status are handled as in plain text rows.
		TextView tv = (TextView) holder.findCachedView(R.id.tv_chatcontent);
		ProgressBar sendingProgress = (ProgressBar) holder.findCachedView(R.id.pb_sending);
		View msgStatus = holder.findCachedView(R.id.msg_status);
		NoneScrollListView lvPush = (NoneScrollListView) holder.findCachedView(R.id.lv_push);
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		String pushString = MessageUtils.getAttribute(message, "doctors");
		Gson gson = new Gson();
		// The TypeToken carries the generic element type, which a class literal cannot, so Gson
		// builds DoctorCard objects rather than maps. Gson returns an ArrayList for a List type,
		// which the cast relies on.
		ArrayList<DoctorCard> doctors = (ArrayList<DoctorCard>) gson.fromJson(pushString, new TypeToken<List<DoctorCard>>() {
		}.getType());
		// Each bind gives this row's list its own PushFriendsAdapter, so every push row lists the
		// doctors of its own message.
		mPushFriendsAdapter = new PushFriendsAdapter(context);
		mPushFriendsAdapter.addAll(doctors);
		if(mPushFriendsAdapter != null && lvPush != null){
			lvPush.setAdapter(mPushFriendsAdapter);
			lvPush.setOnItemClickListener(mPushFriendsAdapter);
		}
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		// 设置内容
		if (span.toString().endsWith("</font>")) {
			// Same HTML check as plain text rows.
			tv.setText(Html.fromHtml(span.toString()), TextView.BufferType.SPANNABLE);
		} else {
			tv.setText(span, TextView.BufferType.SPANNABLE);
		}

		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.GONE);
				break;
			case FAIL:
				sendingProgress.setVisibility(View.GONE);
				msgStatus.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				sendingProgress.setVisibility(View.VISIBLE);
				msgStatus.setVisibility(View.GONE);
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 病历转诊
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleTransferMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Referral card offering to start a consultation with another doctor. It replaces the
		// avatar that setUserAvatar set, the app icon since transfers are in its system list, with
		// the referred doctor's "head" image. Tapping that avatar opens the doctor's profile with
		// type 4 and the "uid" attribute.
		View rlCaseDoctor = holder.findCachedView(R.id.rl_case_root);
		ImageView ivUserHead = (ImageView) holder.findCachedView(R.id.iv_userhead);
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		
		final Button yes = (Button) holder.findCachedView(R.id.btn_yes);
		final Button no = (Button) holder.findCachedView(R.id.btn_no);
		
		String iamgeUrl = MessageUtils.getAttributeOrDefault(message, "head", "");
		final String uid = MessageUtils.getAttribute(message, "uid");
		final String transDoc = MessageUtils.getAttribute(message, "trans_doc");
		String msg1 = MessageUtils.getAttribute(message, "msg1");
		String msg2 = MessageUtils.getAttribute(message, "msg2");
		String finish = MessageUtils.getAttributeOrDefault(message, "finish", "0");
		DisplayImageOptions doctorHeadOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).build();
		
		// An empty or missing "head" shows default_avatar without a request.
		if (TextUtils.isEmpty(iamgeUrl)) {
			ivUserHead.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + iamgeUrl, ivUserHead, doctorHeadOptions);
		}
		
		tvCaseTitle.setText(String.format("%s", MedicalDisplayUtils.blankIfEmpty(msg1)));
		tvCaseAcceptTime.setText(String.format("%s", MedicalDisplayUtils.blankIfEmpty(msg2)));

		ivUserHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DoctorInfoActivity.class);
				intent.putExtra(IntentExtras.userId, uid);
				intent.putExtra(IntentExtras.type, 4);
				context.startActivity(intent);
			}
		});
		final ColorStateList tcsl = context.getResources().getColorStateList(R.color.color_text_blue);
		// Same reset as the outpatient finish card: grey and no listeners, then a stored "finish"
		// value ("1" accepted, "2" declined) highlights one button and leaves both inactive.
		showButtonNot(yes, no);
		yes.setOnClickListener(null);
		no.setOnClickListener(null);
		if (finish.equals("1")) {
			yes.setTextColor(tcsl);
			yes.setBackgroundResource(R.drawable.common_button_selector_blue);
		} else if (finish.equals("2")) {
			no.setTextColor(tcsl);
			no.setBackgroundResource(R.drawable.common_button_selector_blue);
		} else {
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					yes.setTextColor(tcsl);
					yes.setBackgroundResource(R.drawable.common_button_selector_blue);
					yes.setEnabled(false);
					no.setEnabled(false);
					// Accepting checks the local ContactRelation table for this doctor and the
					// current user. Without a relation it sends the add request and tells the user
					// to wait; otherwise it reports that the relation already exists.
					if (!MedicalDisplayUtils.existsForUser(context, DBUtils.getInstance(context).getUri(ContactRelation.class), uid, UserInfoCache.getUserId())) {
						netWork(uid, transDoc);
						MedicalDisplayUtils.showToast(context, "您已申请与该医生建立咨询关系,请耐心等待确认");
					}else{
						MedicalDisplayUtils.showToast(context, "您与该医生已经建立过咨询关系");
					}
					// In both cases the choice is saved at once as "1", without waiting for the
					// server, and the rebind locks the buttons through the branch above.
					MessageUtils.setAttribute(message, "finish", "1");
					MessageUtils.updateMessage(message);
					notifyDataSetChanged();
				}
			});

			// Declining only updates the message locally with "2"; no request is sent.
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					no.setTextColor(tcsl);
					no.setBackgroundResource(R.drawable.common_button_selector_blue);
					no.setEnabled(false);
					yes.setEnabled(false);
					MessageUtils.setAttribute(message, "finish", "2");
					MessageUtils.updateMessage(message);
					notifyDataSetChanged();
				}
			});
		}
		rlCaseDoctor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}
	
	/**
	 * 门诊加号-受理
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleOutpatientHistoryAcceptMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Outpatient add-number accepted card, like the case accept card but with appointment
		// time, consultation type, fee and address. plusType is parsed as a number here too.
		View rlCaseRoot = holder.findCachedView(R.id.rl_case_root);
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvCasePracticalReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_time);
		tvCasePracticalReplyCycle.setVisibility(View.VISIBLE);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvCaseAccept = (TextView) holder.findCachedView(R.id.tv_case_accept);
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理预约时间
		String plusTime = MessageUtils.getAttribute(message, "plusTime");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 咨询编号
		String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 咨询类型
		String plusType = MessageUtils.getAttribute(message, "plusType");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");

		// 回复参数
		tvCaseTitle.setText("门诊加号【受理单】");
		tvCaseAccept.setVisibility(View.VISIBLE);
		tvCaseAccept.setText(String.format("%s已经受理了您的门诊加号申请", doctorName));
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("预约时间:%s", MedicalDisplayUtils.blankIfEmpty(plusTime)));
		tvCaseReplyCycle.setText(String.format("咨询类型:%s", MedicalDisplayUtils.getPlusTypeName(Integer.parseInt(plusType))));
		tvCasePrice.setText(String.format("门诊加号费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvCasePracticalReplyCycle.setText(String.format("门诊加号地址:%s", MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));
		rlCaseRoot.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}
	
	/**
	 * 门诊加号-申请
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleOutpatientHistoryMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View linearLayout = holder.findCachedView(R.id.rl_case_advisory);
		// Outpatient add-number request card, built like the case request card with an
		// appointment-time line and a relative-time line added. onClick maps it to type 3.
		TextView tvCaseAdvisory = (TextView) holder.findCachedView(R.id.tv_case_advisory);
		TextView tvCaseAdvisoryName = (TextView) holder.findCachedView(R.id.tv_case_advisory_name);
		TextView tvCaseAdvisoryGender = (TextView) holder.findCachedView(R.id.tv_case_advisory_gender);
		ImageView ivCaseAdvisoryAvatar = (ImageView) holder.findCachedView(R.id.iv_case_advisory_avatar);
		TextView tvCaseTime = (TextView) holder.findCachedView(R.id.tv_case_time);
		TextView tvCasePlusTime = (TextView) holder.findCachedView(R.id.tv_case_plus_time);
		// 姓名
		String name = MessageUtils.getAttribute(message, "name");
		// 病历Id
		String caseId = MessageUtils.getAttribute(message, "caseId");
		// 咨询编号
		String consultNum = MessageUtils.getAttribute(message, "consulationNumber");
		// 预览图
		String imgUrl = MessageUtils.getAttributeOrDefault(message, "caseHead", "head");
		// 主诉
		String des = MessageUtils.getAttribute(message, "prime");
		// 门诊加号时间
		String plusTime = MessageUtils.getAttribute(message, "plusTime");
		// 申请时间
		String applyTime = MessageUtils.getAttribute(message, "applyTime");

		if (imgUrl.equals("head")) {
			ivCaseAdvisoryAvatar.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + imgUrl, ivCaseAdvisoryAvatar);
		}
		if (EMMessage.ChatType.GroupChat.equals(message.getChatType())) {
			tvCaseAdvisory.setText("门诊加号");
		} else {
			if (message.direct == EMMessage.Direct.SEND) {
				tvCaseAdvisory.setText("门诊加号【申请】");
				// The two time lines are made visible only for a sent request in a single chat;
				// their text is still set below whenever the attributes exist.
				tvCaseTime.setVisibility(View.VISIBLE);
				tvCasePlusTime.setVisibility(View.VISIBLE);
			} else {
				tvCaseAdvisory.setText("门诊加号【回复】");
			}
		}
		tvCaseAdvisoryName.setText(String.format("姓名: %s", MedicalDisplayUtils.blankIfEmpty(name)));
		if (c.e()) {
			tvCaseAdvisoryGender.setText(String.format("病史描述: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		} else {
			tvCaseAdvisoryGender.setText(String.format("主诉: %s", MedicalDisplayUtils.blankIfEmpty(des)));
		}
		// 门诊加号时间
		if (!TextUtils.isEmpty(plusTime)) {
			tvCasePlusTime.setText(String.format("门诊加号时间  %s", plusTime));
			Drawable drawable = context.getResources().getDrawable(R.drawable.common_add_number_icon);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without them the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvCasePlusTime.setCompoundDrawables(drawable, null, null, null);
		}
		// 申请时间
		if (!TextUtils.isEmpty(applyTime)) {
			// "applyTime" only decides whether the line is filled; the text itself is computed
			// from the message timestamp and the current time.
			tvCaseTime.setText(MedicalDisplayUtils.formatRemainingTime(message.getMsgTime(), System.currentTimeMillis()));
		}
		// Same tags as the case request card, read back by onClick.
		linearLayout.setTag(R.id.case_id, caseId);
		linearLayout.setTag(R.id.group_id, consultNum);
		linearLayout.setTag(R.id.sent_received_id, message);
		linearLayout.setOnClickListener(this);
		linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.findCachedView(R.id.pb_sending).setVisibility(View.GONE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);

				break;
			case FAIL: // 发送失败
				holder.findCachedView(R.id.pb_sending).setVisibility(View.GONE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.VISIBLE);

				break;
			case INPROGRESS: // 发送中
				holder.findCachedView(R.id.pb_sending).setVisibility(View.VISIBLE);
				holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);

				break;
			default: // 发送消息
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 电话咨询-受理
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCallHistoryAcceptMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// 添加咨询框
		View rlCaseAdvisory = holder.findCachedView(R.id.rl_case_root);
		// Phone consultation accepted card, built like the case accept card but with the booking
		// time and an optional notice.
		TextView tvCaseTitle = (TextView) holder.findCachedView(R.id.tv_case_title);
		TextView tvCasePatientName = (TextView) holder.findCachedView(R.id.tv_case_patient_name);
		TextView tvCaseDoctorName = (TextView) holder.findCachedView(R.id.tv_case_doctor_name);
		TextView tvCaseAcceptTime = (TextView) holder.findCachedView(R.id.tv_case_accept_time);
		TextView tvCaseReplyCycle = (TextView) holder.findCachedView(R.id.tv_case_reply_cycle);
		TextView tvCasePrice = (TextView) holder.findCachedView(R.id.tv_case_price);
		TextView tvConsultationNumber = (TextView) holder.findCachedView(R.id.tv_consulation_number);
		TextView tvNote = (TextView) holder.findCachedView(R.id.tv_note);
		TextView tvCaseAccept = (TextView) holder.findCachedView(R.id.tv_case_accept);
		// 医生姓名
		String doctorName = MessageUtils.getAttribute(message, "doctorName");
		// 患者姓名
		String patientName = MessageUtils.getAttribute(message, "patientName");
		// 地址
		String labelText = MessageUtils.getAttribute(message, "addr");
		// 受理预约时间
		String bookTime = MessageUtils.getAttribute(message, "bookTime");
		// 回复周期
		String replyCycle = MessageUtils.getAttribute(message, "replyCycle");
		// 金额
		String price = MessageUtils.getAttribute(message, "price");
		// 咨询编号
		String consulationNumber = MessageUtils.getAttribute(message, "consulationNumber");
		// 医院
		String hospital = MessageUtils.getAttribute(message, "hospital");
		// 备注
		String note = MessageUtils.getAttribute(message, "note");
		// 回复参数
		tvCaseAccept.setVisibility(View.VISIBLE);
		tvCaseAccept.setText(String.format("%s已经受理了您的电话咨询申请", doctorName));
		tvCaseTitle.setText("电话咨询【受理单】");
		tvCaseDoctorName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(doctorName), MedicalDisplayUtils.blankIfEmpty(hospital)));
		tvCasePatientName.setText(String.format("%s/%s", MedicalDisplayUtils.blankIfEmpty(patientName), MedicalDisplayUtils.blankIfEmpty(labelText)));
		tvCaseAcceptTime.setText(String.format("受理时间:%s", MedicalDisplayUtils.blankIfEmpty(bookTime)));
		tvCaseReplyCycle.setText(String.format("回复周期:%s", MedicalDisplayUtils.blankIfEmpty(replyCycle)));
		tvCasePrice.setText(String.format("咨询费:%s", MedicalDisplayUtils.blankIfEmpty(price)));
		tvConsultationNumber.setText(String.format("咨询编号:%s", MedicalDisplayUtils.blankIfEmpty(consulationNumber)));
		if (!TextUtils.isEmpty(note)) {
			tvNote.setVisibility(View.VISIBLE);
			tvNote.setText(String.format("咨询提示:%s", MedicalDisplayUtils.blankIfEmpty(note)));
		}
		rlCaseAdvisory.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
	}

	/**
	 * 语音/视频通话消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleCallMessage(EMMessage message, JavaBeanViewHolder holder, int position) {
		// Voice and video call records show the message text in the layout's percentage view; no
		// status or long-press handling is set.
		TextView tv = (TextView) holder.findCachedView(R.id.percentage);
		TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
		tv.setText(textMessageBody.getMessage());
	}

	/**
	 * 图片消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleImageMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Binds an image row. Received images either follow a running download or show the
		// thumbnail; sent images show the local file and follow the upload.
		ImageView imageView = ((ImageView) holder.findCachedView(R.id.iv_sendPicture));
		final TextView percentText = ((TextView) holder.findCachedView(R.id.percentage));
		final ProgressBar progressBar = ((ProgressBar) holder.findCachedView(R.id.progressBar));
		final View msgStatus = holder.findCachedView(R.id.msg_status);
		// The progress bar is tagged with this row's position, stored as Integer so the polling
		// timer can test it with instanceof before unboxing.
		progressBar.setTag(Integer.valueOf(position));

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});

		if (message.direct == EMMessage.Direct.RECEIVE) {
			// While the download runs, a placeholder is shown and showDownloadImageProgress hooks
			// the body's download callback.
			if (message.status == EMMessage.Status.INPROGRESS) {
				imageView.setImageResource(R.drawable.ic_launcher);
				showDownloadImageProgress(message, holder);
			} else {
				progressBar.setVisibility(View.GONE);
				percentText.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.ic_launcher);
				// The thumbnail is shown only once a local URL is known. The full-size path is the
				// SDK image directory plus the last segment of the remote URL: a remote URL ending
				// in "/abc.jpg" gives the image path plus "/abc.jpg".
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				if (imageBody.getLocalUrl() != null) {
					String remoteUrl = imageBody.getRemoteUrl();
					String filename = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
					String path = PathUtil.getInstance().getImagePath() + "/" + filename;
					com.easemob.util.EMLog.d("msg", "image path:" + path);
					showImageView(c.d(imageBody.getThumbnailUrl()), imageView, path, ((ImageMessageBody) message.getBody()).getRemoteUrl(), message);
				}
			}
			return;
		}
		// 发送消息
		String filePath = ((ImageMessageBody) message.getBody()).getLocalUrl();
		// A sent image whose local file still exists is shown from it with no remote dir;
		// otherwise IMAGE_DIR is passed on as the remote dir.
		if (filePath != null && new File(filePath).exists()) {
			showImageView(c.d(filePath), imageView, filePath, null, message);
		} else {
			showImageView(c.d(filePath), imageView, filePath, IMAGE_DIR, message);
		}

		switch (message.status) {
		case SUCCESS:
			progressBar.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			msgStatus.setVisibility(View.GONE);
			break;
		case FAIL:
			progressBar.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			msgStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			msgStatus.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			percentText.setVisibility(View.VISIBLE);
			// One Timer per message id polls every 500 ms while the upload runs. Each tick posts
			// to the UI thread and updates the views only while the progress bar's tag still
			// equals this position. When the tag matches, it cancels itself on SUCCESS or FAIL,
			// hiding the progress and, on failure, showing the status icon and a toast.
			if (!timers.containsKey(message.getMsgId())) {
				// set a timer
				final Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				// schedule(task, 0, 500) runs at once and then every 500 ms on the Timer's own
				// thread, which is why the view changes go through runOnUiThread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Compares positions, not message ids, so a recycled row now
								// showing another position is left alone.
								if (progressBar.getTag() instanceof Integer) {
									int pos = (Integer) progressBar.getTag();
									if (pos == position) {
										progressBar.setProgress(message.progress);
										percentText.setText(message.progress + "%");
										
										System.out.println("message progress : " + message.progress);
										System.out.println("message status : " + message.status);
										
										if (message.status == EMMessage.Status.SUCCESS) {
											progressBar.setVisibility(View.GONE);
											percentText.setVisibility(View.GONE);
											timer.cancel();
										} else if (message.status == EMMessage.Status.FAIL) {
											progressBar.setVisibility(View.GONE);
											percentText.setVisibility(View.GONE);
											msgStatus.setVisibility(View.VISIBLE);
											Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
											timer.cancel();
										}

									}
								}

							}
						});

					}
				}, 0, 500);
			}
			break;
		// Unsent images are uploaded by sendPictureMessage, which drives the same progress views
		// through its callbacks.
		default:
			sendPictureMessage(message, holder);
		}
	}

	/**
	 * 视频消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleVideoMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Binds a video row: thumbnail, duration, size and, for sent videos, upload status.
		ImageView image = ((ImageView) holder.findCachedView(R.id.chatting_content_iv));
		final TextView percentText = ((TextView) holder.findCachedView(R.id.percentage));
		final ProgressBar progressBar = ((ProgressBar) holder.findCachedView(R.id.progressBar));
		final ImageView msgStatus = (ImageView) holder.findCachedView(R.id.msg_status);
		TextView size = ((TextView) holder.findCachedView(R.id.chatting_size_iv));
		TextView timeLength = ((TextView) holder.findCachedView(R.id.chatting_length_iv));
		ImageView playStopButton = (ImageView) holder.findCachedView(R.id.chatting_status_btn);

		final VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		File file = new File(PathUtil.getInstance().getVideoPath(), videoBody.getFileName());

		String thumbPath = videoBody.getLocalThumb();
		// Returning true consumes the long press, so it does not turn into a click.
		image.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				return true;
			}
		});

		// The thumbnail is shown whenever a local thumbnail path is known; received rows set it
		// again below after the placeholder.
		if (thumbPath != null) {
			showVideoThumbView(thumbPath, image, videoBody.getThumbnailUrl(), message);
		}
		// Example: a length of 3725 gives minute 62, reduced to 2 by the modulo, and second 5, so
		// "02:05"; a length of 95 gives "01:35".
		if (videoBody.getLength() > 0) {
			int len = videoBody.getLength();
			int minute = len / 60;
			if (minute >= 60) {
				minute = minute % 60;
			}
			int second = len % 60;

			timeLength.setText(String.format("%02d:%02d", minute, second));
		}
		playStopButton.setImageResource(R.drawable.video_download_btn_nor);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// Received videos show the size reported in the body; sent ones measure the local file
			// and show nothing when it is missing.
			if (videoBody.getVideoFileLength() > 0) {
				size.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
			}
		} else {
			if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
				size.setText(TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length()));
			}
		}
		// Received videos follow a running download as images do; otherwise they show the
		// placeholder and then the thumbnail when a local thumbnail path exists.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.status == EMMessage.Status.INPROGRESS) {
				image.setImageResource(R.drawable.ic_launcher);
				showDownloadImageProgress(message, holder);
			} else {
				image.setImageResource(R.drawable.ic_launcher);
				if (thumbPath != null) {
					showVideoThumbView(thumbPath, image, videoBody.getThumbnailUrl(), message);
				}
			}
			return;
		}
		// The tag is set only for sent videos, right before the timer that checks it.
		progressBar.setTag(Integer.valueOf(position));
		switch (message.status) {
		case SUCCESS:
			progressBar.setVisibility(View.GONE);
			msgStatus.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			break;
		case FAIL:
			progressBar.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			msgStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// Same 500 ms polling as images, with an added null check on activity.
			if (!timers.containsKey(message.getMsgId())) {
				// set a timer
				final Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (progressBar.getTag() instanceof Integer) {
										int pos = (Integer) progressBar.getTag();
										if (pos == position) {
											progressBar.setProgress(message.progress);
											percentText.setText(message.progress + "%");
											if (message.status == EMMessage.Status.SUCCESS) {
												progressBar.setVisibility(View.GONE);
												percentText.setVisibility(View.GONE);
												timer.cancel();
											} else if (message.status == EMMessage.Status.FAIL) {
												progressBar.setVisibility(View.GONE);
												percentText.setVisibility(View.GONE);
												msgStatus.setVisibility(View.VISIBLE);
												Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
												timer.cancel();
											}

										}
									}

								}
							});
						}

					}
				}, 0, 500);
			}
			break;
		// Unsent videos also go through sendPictureMessage, which sends the message and shows
		// upload progress in the row's progressBar and percentage views.
		default:
			sendPictureMessage(message, holder);
		}
	}

	/**
	 * 语音消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleVoiceMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Binds a voice row: length, play animation, unread marker and status. The host must be a
		// ConversationActivity, since its playMsgId is read through a cast.
		ImageView iv = ((ImageView) holder.findCachedView(R.id.iv_voice));
		View viewVoice = holder.findCachedView(R.id.iv_voice_1);
		TextView tv = ((TextView) holder.findCachedView(R.id.tv_length));
		final ProgressBar pb = ((ProgressBar) holder.findCachedView(R.id.pb_sending));
		ImageView staus_iv = (ImageView) holder.findCachedView(R.id.msg_status);
		TextView tv_userId = (TextView) holder.findCachedView(R.id.tv_userid);
		ImageView iv_read_status = (ImageView) holder.findCachedView(R.id.iv_unread_voice);

		// The length followed by a double quote, so 7 becomes 7".
		tv.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");

		// The play listener receives the icon, the unread marker and this adapter.
		viewVoice.setOnClickListener(new VoicePlayClickListener(message, iv, iv_read_status, this, activity, username));
		iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deleteMessage(position);
				return true;
			}
		});
		// The row animates only when this message is the one the activity is playing and
		// VoicePlayClickListener.isPlaying is set; otherwise the still icon for the direction is
		// shown.
		if (((ConversationActivity) activity).playMsgId != null && ((ConversationActivity) activity).playMsgId.equals(message.getMsgId())
				&& VoicePlayClickListener.isPlaying) {
			AnimationDrawable voiceAnimation;
			if (message.direct == EMMessage.Direct.RECEIVE) {
				iv.setImageResource(R.anim.voice_from_icon);
			} else {
				iv.setImageResource(R.anim.voice_to_icon);
			}
			// The cast relies on the R.anim resources set just above being animation lists.
			voiceAnimation = (AnimationDrawable) iv.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				iv.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				iv.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		if (message.direct == EMMessage.Direct.RECEIVE) {
			// INVISIBLE keeps the marker's space, so the bubble does not shift once the message
			// has been played.
			if (message.isListened()) {
				// 隐藏自己未播放这条语音消息的标志
				iv_read_status.setVisibility(View.INVISIBLE);
			} else {
				iv_read_status.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			// While the voice file downloads, the progress bar is shown and a download callback is
			// set. Success hides the bar and rebinds, error only hides it, both posted through
			// runOnUiThread.
			if (message.status == EMMessage.Status.INPROGRESS) {
				pb.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {

					@Override
					public void onSuccess() {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								pb.setVisibility(View.INVISIBLE);
								notifyDataSetChanged();

							}
						});
					}

					@Override
					public void onProgress(final int pro, final String arg1) {

					}

					@Override
					public void onError(int arg0, String arg1) {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								pb.setVisibility(View.INVISIBLE);
							}
						});

					}
				});

			} else {
				pb.setVisibility(View.INVISIBLE);

			}
			return;
		}

		// until here, deal with send voice msg
		switch (message.status) {
		// Sent voice rows use the same status handling as text rows.
		case SUCCESS:
			pb.setVisibility(View.GONE);
			staus_iv.setVisibility(View.GONE);
			break;
		case FAIL:
			pb.setVisibility(View.GONE);
			staus_iv.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			pb.setVisibility(View.VISIBLE);
			staus_iv.setVisibility(View.GONE);
			break;
		default:
			sendMsgInBackground(message, holder);
		}
	}

	/**
	 * 文件消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleFileMessage(final EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Binds a file row: name, size, open-on-tap and, for sent files, upload status.
		ImageView iv = ((ImageView) holder.findCachedView(R.id.iv_userhead));
		TextView tv = (TextView) holder.findCachedView(R.id.tv_file_name);
		TextView tv_file_size = (TextView) holder.findCachedView(R.id.tv_file_size);
		final ProgressBar pb = (ProgressBar) holder.findCachedView(R.id.pb_sending);
		final ImageView staus_iv = (ImageView) holder.findCachedView(R.id.msg_status);
		TextView tv_file_download_state = (TextView) holder.findCachedView(R.id.tv_file_state);
		LinearLayout ll_container = (LinearLayout) holder.findCachedView(R.id.ll_file_container);
		final TextView percentage = (TextView) holder.findCachedView(R.id.percentage);

		final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		tv.setText(fileMessageBody.getFileName());
		tv_file_size.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		// Tapping opens the local file when it exists, using the path captured at bind time.
		ll_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(filePath);
				if (file.exists()) {
					FileUtils.openFile(file, (Activity) context);
				}
				// A received file not yet acknowledged gets a read receipt, whatever the chat
				// type. isAcked becomes true only when the ack call does not throw, so a failed
				// ack is tried again on the next tap.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (com.easemob.exceptions.EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
		});
		String st1 = context.getResources().getString(R.string.Have_downloaded);
		String st2 = context.getResources().getString(R.string.Did_not_download);
		// Received files show only whether the local file exists; this row has no download
		// progress.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			System.err.println("it is receive msg");
			if (new File(filePath).exists()) {
				tv_file_download_state.setText(st1);
			} else {
				tv_file_download_state.setText(st2);
			}
			return;
		}

		// Sent files use INVISIBLE rather than GONE, keeping the views' space; updateSendedView
		// also uses INVISIBLE for FILE, so both paths leave the row in the same shape.
		switch (message.status) {
		case SUCCESS:
			pb.setVisibility(View.INVISIBLE);
			percentage.setVisibility(View.INVISIBLE);
			staus_iv.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			pb.setVisibility(View.INVISIBLE);
			percentage.setVisibility(View.INVISIBLE);
			staus_iv.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// Same 500 ms polling as images, without the position tag check.
			if (!timers.containsKey(message.getMsgId())) {
				// set a timer
				final Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				timer.schedule(new TimerTask() {

					@Override
					public void run() {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// update progress
								pb.setProgress(message.progress);
								percentage.setText(message.progress + "%");

								if (message.status == EMMessage.Status.SUCCESS) {
									pb.setVisibility(View.GONE);
									percentage.setVisibility(View.GONE);
									timer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									pb.setVisibility(View.GONE);
									percentage.setVisibility(View.GONE);
									staus_iv.setVisibility(View.VISIBLE);
									Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
									timer.cancel();
								}

							}
						});
					}
				}, 0, 500);
			}
			break;
		default:
			sendMsgInBackground(message, holder);
		}
	}

	/**
	 * 位置消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleLocationMessage(EMMessage message, JavaBeanViewHolder holder, final int position) {
		// Binds a location row: address text, a click listener holding the coordinates and
		// address, and status views for sent rows.
		ImageView iv = ((ImageView) holder.findCachedView(R.id.iv_userhead));
		TextView tv = ((TextView) holder.findCachedView(R.id.tv_location));
		ProgressBar pb = ((ProgressBar) holder.findCachedView(R.id.pb_sending));
		ImageView staus_iv = (ImageView) holder.findCachedView(R.id.msg_status);
		TextView tv_userId = (TextView) holder.findCachedView(R.id.tv_userid);
		TextView tv_location = (TextView) holder.findCachedView(R.id.tv_location);

		LocationMessageBody locationBody = (LocationMessageBody) message.getBody();
		tv_location.setText(locationBody.getAddress());
		LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
		tv_location.setOnClickListener(new MapClickListener(loc, locationBody.getAddress()));

		// A long press opens ContextMenu for the activity with request code 3, the row position
		// and the LOCATION ordinal.
		tv_location.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult(
						(new Intent(activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal()),
						3);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// Received location rows have no status views to update.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			return;
		}

		// until here, deal with send location msg
		switch (message.status) {
		case SUCCESS:
			pb.setVisibility(View.GONE);
			staus_iv.setVisibility(View.GONE);
			break;
		case FAIL:
			pb.setVisibility(View.GONE);
			staus_iv.setVisibility(View.VISIBLE);
			break;
		// INPROGRESS only shows the progress bar; the failure icon keeps its previous visibility.
		case INPROGRESS:
			pb.setVisibility(View.VISIBLE);
			break;
		default:
			sendMsgInBackground(message, holder);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 * @param holder
	 */
	public void sendMsgInBackground(final EMMessage message, final JavaBeanViewHolder holder) {
		// Public so the host can resend a message; a null holder sends it without touching any
		// views. Progress shows at once, and both success and error go to updateSendedView, which
		// reads the message's status to tell them apart; onProgress is ignored.
		if (holder != null) {
			holder.findCachedView(R.id.pb_sending).setVisibility(View.VISIBLE);
			holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);
		}
		// 调用sdk发送异步发送方法
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {

				// Runs from the SDK callback; updateSendedView posts its view changes to the UI
				// thread itself.
				updateSendedView(message, holder);
			}

			@Override
			public void onError(int code, String error) {

				updateSendedView(message, holder);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

		});
	}

	/**
	 * 显示下载图片的进度
	 */
	private void showDownloadImageProgress(final EMMessage message, final JavaBeanViewHolder holder) {
		final TextView percentage = ((TextView) holder.findCachedView(R.id.percentage));
		final ProgressBar pb = ((ProgressBar) holder.findCachedView(R.id.progressBar));
		System.err.println("!!! show download image progress");

		// Image and video bodies are both file bodies, so the cast holds for either row. Every
		// change made from a callback is posted to the UI thread.
		final FileMessageBody msgbody = (FileMessageBody) message.getBody();
		if (pb != null)
			pb.setVisibility(View.VISIBLE);
		if (percentage != null)
			percentage.setVisibility(View.VISIBLE);
		// The views are null-checked because both image and video rows call this method. An error
		// hides the progress views and refreshes the list, as success does.
		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (pb != null)
							pb.setVisibility(View.GONE);
						if (percentage != null)
							percentage.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				onSuccess();
			}

			@Override
			public void onProgress(final int progress, String status) {

				// Progress ticks set the bar and the percentage text directly, without rebinding.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pb != null) {
							pb.setProgress(progress);
						}
						if (percentage != null) {
							percentage.setText(progress + "%");
						}
					}
				});
			}

		});

	}

	/**
	 * 发送图片
	 * 
	 * @param message
	 * @param holder
	 */
	private void sendPictureMessage(EMMessage message, final JavaBeanViewHolder holder) {

		// Uploads the message and mirrors progress in the row. Success hides the progress views;
		// error hides them, shows the failure icon and a toast. Neither path rebinds the list.
		final TextView percentage = (TextView) holder.findCachedView(R.id.percentage);
		final ProgressBar pb = ((ProgressBar) holder.findCachedView(R.id.progressBar));
		final View msgStatus = holder.findCachedView(R.id.msg_status);

		try {
			String to = message.getTo();

			// before send, update ui
			msgStatus.setVisibility(View.GONE);
			// The views are set before sending, so the row shows 0% before the first progress
			// callback.
			pb.setVisibility(View.VISIBLE);
			percentage.setVisibility(View.VISIBLE);
			percentage.setText("0%");
			final long start = System.currentTimeMillis();
			// send file
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					Log.d(TAG, "send image message successfully");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.GONE);
							percentage.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void onError(int code, String error) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.GONE);
							percentage.setVisibility(View.GONE);
							msgStatus.setVisibility(View.VISIBLE);
							Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onProgress(final int progress, String status) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pb.setProgress(progress);
							percentage.setText(progress + "%");
						}
					});
				}

			});

		} catch (Exception e) {
			// Exceptions thrown while setting up or starting the send are printed, and the row
			// keeps the state just set.
			e.printStackTrace();
		}
	}

	/**
	 * 更新消息发送状态
	 * 
	 * @param message
	 * @param holder
	 */
	private void updateSendedView(final EMMessage message, final JavaBeanViewHolder holder) {
		// A null holder means there is no row to update, and nothing is refreshed either.
		// Otherwise, on the UI thread, SUCCESS hides the progress and failure views (INVISIBLE for
		// files to match handleFileMessage, GONE for other types), and the list then rebinds so
		// each handler redraws from the new status.
		if (holder == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// send success
				if (message.getType() == EMMessage.Type.VIDEO) {
					// Video rows hide the percentage whatever the outcome.
					holder.findCachedView(R.id.percentage).setVisibility(View.GONE);
				}
				System.out.println("message status : " + message.status);
				if (message.status == EMMessage.Status.SUCCESS) {
					if (message.getType() == EMMessage.Type.FILE) {
						holder.findCachedView(R.id.pb_sending).setVisibility(View.INVISIBLE);
						holder.findCachedView(R.id.msg_status).setVisibility(View.INVISIBLE);
					} else {
						holder.findCachedView(R.id.pb_sending).setVisibility(View.GONE);
						holder.findCachedView(R.id.msg_status).setVisibility(View.GONE);
					}
				} else if (message.status == EMMessage.Status.FAIL) {
					// Only FAIL shows the toast; any other status just rebinds.
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * 展示图片
	 * 
	 * @param localThumbnailPath
	 * @param imageView
	 * @param localFullSizePath
	 *            本地图片地址
	 * @param remoteDir
	 *            远程存放图片的路径
	 * @param message
	 * @return
	 */
	private boolean showImageView(final String localThumbnailPath, final ImageView imageView, final String localFullSizePath, String remoteDir,
			final EMMessage message) {
		// A cached thumbnail, looked up in BitmapCache by its local path, is shown at once, and
		// the view opens ShowBigImage when tapped. On a cache miss LoadImageTask receives the
		// paths, the remote dir, the chat type, the view, the activity and the message, and no
		// click listener is set here. Both branches return true.
		final String remote = remoteDir;
		com.easemob.util.EMLog.d("###", "local = " + localFullSizePath + " remote: " + remote);
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = BitmapCache.getInstance().get(localThumbnailPath);
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the drawable
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.err.println("image view on click");
					Intent intent = new Intent(activity, ShowBigImage.class);
					// The large view gets the local file as "uri" when it exists, otherwise the
					// body's secret and the remote dir as "remotepath".
					File file = new File(localFullSizePath);
					if (file.exists()) {
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
						System.err.println("here need to check why download everytime");
					} else {
						// The local full size pic does not exist yet.
						intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());

						intent.putExtra("remotepath", remote);
					}
					// 如果是群聊信息，不用发送已读回执
					if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
						// Read receipts go only to received single-chat messages not yet
						// acknowledged; isAcked is set after the ack returns without throwing.
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					activity.startActivity(intent);
				}
			});
			return true;
		} else {
			new LoadImageTask().execute(localThumbnailPath, localFullSizePath, remote, message.getChatType(),imageView, activity,message);
			return true;
		}
	}

	private void showVideoThumbView(final String localThumb, final ImageView iv, String thumbnailUrl, final EMMessage message) {
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = BitmapCache.getInstance().get(localThumb);
		// Same cache check as showImageView; tapping opens ShowVideoActivity with the local path,
		// the secret and the remote URL. On a cache miss LoadVideoImageTask also receives this
		// adapter.
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the drawable
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
					System.err.println("video view is on click");
					Intent intent = new Intent(activity, ShowVideoActivity.class);
					intent.putExtra("localpath", videoBody.getLocalUrl());
					intent.putExtra("secret", videoBody.getSecret());
					intent.putExtra("remotepath", videoBody.getRemoteUrl());

					// Here isAcked is set before the ack call, so it stays true even when the call
					// throws.
					if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
						message.isAcked = true;
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.startActivity(intent);

				}
			});

		} else {
			new LoadVideoImageTask().execute(localThumb, thumbnailUrl, iv, activity, message, this);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the request cards register this adapter, and only their id is handled.
		switch (v.getId()) {
		case R.id.rl_case_advisory:
			String caseId = (String) v.getTag(R.id.case_id);
			String consultNum = (String) v.getTag(R.id.group_id);
			EMMessage sentOrReceived = (EMMessage) v.getTag(R.id.sent_received_id);
			// The type sent on is 1 for a case request, 2 for a phone request and 3 for an
			// outpatient request; it stays 0 for anything else.
			int type = 0;
			if (MessageUtils.isCaseHistory(sentOrReceived)) {
				type = 1;
			} else if (MessageUtils.isCallHistory(sentOrReceived)) {
				type = 2;
			} else if (MessageUtils.isOutpatientHistory(sentOrReceived)) {
				type = 3;
			}
			// The message's user name is passed as the user id for the lookup and the next screen.
			newWork(caseId, consultNum, sentOrReceived.getUserName(), type);
			break;
		}
	}

	/**
	 * Loads the case through PatientLogic's ":doLookCaseHistory" action. Only business code "0"
	 * continues, reading the CaseHistoryInfo and the consultation status and opening the next
	 * screen; other codes end without a message.
	 */
	private void newWork(String caseId, String consultNum, final String userId, final int type) {
		Intent sendIntent = new Intent(PatientLogic.class.getName() + ":doLookCaseHistory");
		sendIntent.putExtra(IntentExtras.userId, userId);
		sendIntent.putExtra(IntentExtras.caseId, caseId);
		sendIntent.putExtra(IntentExtras.consultNumber, consultNum);
		activity.sendAction(sendIntent, new ActionCallback() {
			@Override
			public void callback(Intent resultIntent) {
				String businessStatusCode = resultIntent.getStringExtra("business_status_code");
				if (businessStatusCode.equals("0")) {
					CaseHistoryInfo info = (CaseHistoryInfo) resultIntent.getSerializableExtra(IntentExtras.caseInfo);
					// getIntExtra returns -1 when the extra is missing, and the value is boxed
					// into an Integer.
					Integer status = resultIntent.getIntExtra(IntentExtras.consulationStatus, -1);
					nextStartActivity(info, status, userId, type);
				}
			}
		});
	}

	/**
	 * 删除聊天记录
	 */
	private void deleteMessage(final int position) {

		// Asks for confirmation; cancel only closes the dialog, and touches outside it do not
		// dismiss it. The position is the one captured when the row was bound.
		new LoAlertDialog.Builder(context).setMessage("是否删除消息？")
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored so refreshList scrolls to the row above the deleted one instead
						// of jumping to the bottom.
						index = position;
						EMMessage message = getItem(index);
						conversation.removeMessage(message.getMsgId());
						// The reload goes through the Handler, so it runs after this dialog
						// callback returns.
						refresh();
					}
				}).setCancelableOnTouchOutside(false).create().show();
	}


	/**
	 * Status 4 and every other status lead to different screens, with c.e() choosing between two
	 * sets. Status 4 opens NewLiverCaseHistoryActivity with case id, user id, key true and
	 * FLAG_CONVERSATION, or NewCaseHistoryActivity with the full CaseHistoryInfo. Any other
	 * status, including -1, opens NewLiverCaseHistoryActivity with key false, or
	 * AuditRecordActivity. Example: status 2 with c.e() false opens AuditRecordActivity.
	 */
	private void nextStartActivity(CaseHistoryInfo info, Integer status, final String userId, int type) {
		Intent intentCase = new Intent();
		// The Integer is unboxed for the comparison; it is never null here since it comes from
		// getIntExtra.
		if (status == 4) {
			if (c.e()) {
				intentCase.setClass(context, NewLiverCaseHistoryActivity.class);
				intentCase.putExtra(IntentExtras.caseId, info.getId());
				intentCase.putExtra(IntentExtras.userId, userId);
				intentCase.putExtra(IntentExtras.key, true);
				intentCase.putExtra("FLAG_CONVERSATION", true);
			} else {
				intentCase.setClass(context, NewCaseHistoryActivity.class);
				intentCase.putExtra(IntentExtras.caseHistory, info);
			}
			intentCase.putExtra(IntentExtras.userId, userId);
		} else {
			if(c.e()) {
				intentCase.setClass(context, NewLiverCaseHistoryActivity.class);
				intentCase.putExtra(IntentExtras.caseId, info.getId());
				intentCase.putExtra(IntentExtras.userId, userId);
				intentCase.putExtra(IntentExtras.key, false);
			} else {
				intentCase.setClass(context, AuditRecordActivity.class);
				intentCase.putExtra(IntentExtras.caseHistory, info);
			}
			
		}
		// Every screen receives the request type and the status.
		intentCase.putExtra(IntentExtras.type, type);
		intentCase.putExtra(IntentExtras.status, status);
		// Request code 26 lets the host recognise a return from any of these screens.
		activity.startActivityForResult(intentCase, 26);
	}

	/**
	 * Holds the coordinates and address of one location message, captured when its row is bound.
	 */
	class MapClickListener implements View.OnClickListener {

		LatLng location;
		String address;

		public MapClickListener(LatLng loc, String address) {
			location = loc;
			this.address = address;
		}

		@Override
		public void onClick(View v) {

		}

	}

}
