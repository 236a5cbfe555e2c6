/*
 * Turns incoming broadcasts into notifications and local content-provider writes, choosing the
 * work by action string in handleIntent. Contact-application actions 3010, 1110 and 2113 record a
 * recent-conversation entry through saveRecentConversation and then notify with a link to the
 * system message list; 1112 only notifies. 3013 removes the contact relation and resets the
 * consult relation type. Group-change actions edit the stored group name or intro. New chat
 * messages produce a notification and an EventBus refresh event. Group notices either request
 * group details or purge a dissolved group. Every local write is scoped by ower_id equal to the
 * cached user id, so that id must be set before broadcasts arrive.
 */
package cn.com.zenlevio.patient.receiver;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.receiver.NotifySupportReceiver;
import cn.com.zenlevio.common.store.bean.ConsultBack;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.im.type.GroupNotifyType;
import cn.com.zenlevio.im.type.MessageType;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.util.MessageUtils;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.patient.activity.ConversationActivity;
import cn.com.zenlevio.patient.activity.SystemMessageListActivity;
import cn.com.zenlevio.patient.application.MedicalPatientApp;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NotifyReceiver extends NotifySupportReceiver {
	private static final String logTag = NotifyReceiver.class.getSimpleName();
	private MedicalPatientApp app;
	/**
	 * Holds the constructor context; the group-change branch queries and updates through it, while
	 * other branches go through app.
	 */
	private Context context2;
	public NotifyReceiver(Context context){
		super(context);
		context2 = context;
		// The cast requires the application object to be a MedicalPatientApp, otherwise
		// construction throws ClassCastException.
		app = (MedicalPatientApp) context.getApplicationContext();
	}





	@Override
	protected final void handleIntent(Intent intent) {
		Logger.debug(logTag, DensityUtil.describeIntent(intent));
		String action = intent.getAction();
		if("3010".equals(action)){
			// The returned intent replaces the original, and the listed keys are then read from it
			// as string extras.
			intent = MessageUtils.putMessageExtras(intent,"head","name","msg","applyType","uid","style");
			String msg = intent.getStringExtra("msg");
			String uname = intent.getStringExtra("name");
			// When the name extra is missing or empty, the sender extra is shown instead.
			if (TextUtils.isEmpty(uname)) {
				uname = intent.getStringExtra(BroadcastActions.extraSender);
			}
			// The conversation row is written before notifying; saveRecentConversation catches its
			// own exceptions, so a failed write does not stop the notification.
			saveRecentConversation(intent);
			//跳转
			Intent systemIntent = new Intent(app, SystemMessageListActivity.class);
			// With uname "A" and msg "hi", the third argument is "A:hi".
			app.showNotification(uname, msg, String.format("%s:%s", uname, msg),systemIntent);
		}
		else if("1112".equals(action)){
			// Only msg and name are needed here because this action saves no conversation row.
			intent = MessageUtils.putMessageExtras(intent,"msg","name");
			String msg = intent.getStringExtra("msg");
			String uname = intent.getStringExtra("name");
			if (TextUtils.isEmpty(uname)) {
				uname = intent.getStringExtra(BroadcastActions.extraSender);
			}
			Intent systemIntent = new Intent(app, SystemMessageListActivity.class);
			app.showNotification(uname, msg, String.format("%s:%s", uname, msg),systemIntent);
		}
		else if("1110".equals(action)){
			intent = MessageUtils.putMessageExtras(intent,"head","name","msg","applyType","uid","style");
			String msg = intent.getStringExtra("msg");
			String uname = intent.getStringExtra("name");
			if (TextUtils.isEmpty(uname)) {
				uname = intent.getStringExtra(BroadcastActions.extraSender);
			}
			// For 1110 saveRecentConversation sets no message_type, unlike 2113 and 3010.
			saveRecentConversation(intent);
			Intent systemIntent = new Intent(app, SystemMessageListActivity.class);
			app.showNotification(uname, msg, String.format("%s:%s", uname, msg),systemIntent);
		}
		else if("2113".equals(action)){
			intent = MessageUtils.putMessageExtras(intent,"head","name","msg","applyType","uid","style");
			String msg = intent.getStringExtra("msg");
			String uname = intent.getStringExtra("name");
			if (TextUtils.isEmpty(uname)) {
				uname = intent.getStringExtra(BroadcastActions.extraSender);
			}
			saveRecentConversation(intent);
			Intent systemIntent = new Intent(app, SystemMessageListActivity.class);
			app.showNotification(uname, msg, String.format("%s:%s", uname, msg),systemIntent);
		}
		//对方已经从咨询关注中删去我了
		else if ("3013".equals(action)) {
			intent = MessageUtils.putMessageExtras(intent,"msg");

			try {
				// Both operations go to the provider in one applyBatch call, and both select the
				// pair made of the sender id and the cached user id.
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ops.add(ContentProviderOperation
								.newDelete(
										DBUtils.getInstance(app).getUri(ContactRelation.class))
								.withSelection("user_id =? AND ower_id =? ",
										new String[]{
												intent.getStringExtra(BroadcastActions.extraSender),
												UserInfoCache.getUserId()
										}).build()
				);
				ContentValues values = new ContentValues();
				// The ConsultBack row is kept, with relation_type set to 0, while the
				// ContactRelation row is deleted outright.
				values.put("relation_type", Integer.valueOf(0));
				ops.add(
						ContentProviderOperation.newUpdate(DBUtils.getInstance(app).getUri(ConsultBack.class))
								.withValues(values)
								.withSelection("user_id =? AND ower_id =? ",
										new String[]{
												intent.getStringExtra(BroadcastActions.extraSender),
												UserInfoCache.getUserId()
										}).build()
				);

				app.getContentResolver()
						.applyBatch(DBUtils.getInstance(app).getAuthority(), ops);
			} catch (RemoteException e) {
				// Failures are only logged; this action shows no notification in either case.
				Logger.error(logTag, e.getMessage());
			} catch (OperationApplicationException e) {
				Logger.error(logTag, e.getMessage());
			}

		} else if (MessageType.GROUP_CHANGE_NOTIFY.getValue().equals(action)) {

			intent = MessageUtils
					.putMessageExtras(intent,
							"updateType", "groupId", "info");
			String updateType = intent.getStringExtra("updateType");
			String groupId = intent
					.getStringExtra("groupId");
			String info = intent.getStringExtra("info");
			Group group = new Group();
			group.setOwerId(UserInfoCache.getUserId());
			group.setGroupId(groupId);
			// Edits apply only when a local Group row exists for this owner and group id; a change
			// for a group not stored locally is dropped.
			Group queryGroup = DBUtils.getInstance(context2).query(group);
			if (queryGroup != null) {
				ContentValues values = new ContentValues();
				String where = "group_id =? AND ower_id =? ";
				String[] selectionArgs = new String[]{groupId,
						UserInfoCache.getUserId()};
				// updateType "1" replaces the name and "2" the intro with the info extra; any
				// other value changes nothing.
				if ("1".equals(updateType)) {
					values.put("name", info);
					context2.getContentResolver().update(
							DBUtils.getInstance(context2).getUri(Group.class),
							values, where, selectionArgs);
				} else if ("2".equals(updateType)) {
					values.put("intro", info);
					context2.getContentResolver().update(
							DBUtils.getInstance(context2).getUri(Group.class),
							values, where, selectionArgs);
				}
			}

		}else if (BroadcastActions.newMessageBroadcastAction.equals(action)) {
			EMMessage message = MessageUtils.getMessageById(intent);
			String tipMessage = MessageUtils.describeMessage(message, app);
			String uid = MessageUtils.getSender(MessageUtils
					.getMessageById(intent));
			String receiver = MessageUtils.getReceiver(MessageUtils
					.getMessageById(intent));
			String cmd = MessageUtils.getAttribute(message, "cmd");
			// The two cmd checks are independent; 3011 passes the sender id to c.a with 1, and
			// 2114 passes it with 2.
			if ("3011".equals(cmd)) {
				android.support.v4.app.c.a(app, uid, 1);
			}
			if ("2114".equals(cmd)) {
				android.support.v4.app.c.a(app, uid, 2);
			}
			this.abortBroadcast();

			Intent conversationIntent = null;
			String uname = null;
			// In a single chat the conversation target is the sender, and the name comes from
			// display kind 1.
			if (EMMessage.ChatType.Chat == message.getChatType()) {
				conversationIntent = new Intent(app,
						ConversationActivity.class);
				conversationIntent.putExtra(IntentExtras.userId,
						uid);
				uname = MedicalDisplayUtils.getDisplayName(
						app, uid, 1);
				conversationIntent.putExtra(
						IntentExtras.userName, uname);
			} else if (EMMessage.ChatType.GroupChat == message
					.getChatType()) {
				conversationIntent = new Intent(app,
						ConversationActivity.class);
				conversationIntent.putExtra(IntentExtras.clusterId,
						message.getTo());
				conversationIntent.putExtra(IntentExtras.type,
						2);
				conversationIntent.putExtra(IntentExtras.userId,
						receiver);
				uname = MedicalDisplayUtils.getDisplayName(
						app, receiver, 4);
				conversationIntent.putExtra(
						IntentExtras.userName, uname);
				tipMessage = String.format(
						"%s:%s",
						MedicalDisplayUtils.getDisplayName(
								app, uid, 1),
						tipMessage);
			}
			// For a chat type other than Chat or GroupChat, conversationIntent and uname are still
			// null when passed here.
			app.showNotification(uname, tipMessage,
					String.format("%s:%s", uname, tipMessage),
					conversationIntent);

			// After each new-message notification, allRecentMessageAction is posted on the default
			// EventBus with app as its context.
			AnyEvent anyEvent = new AnyEvent();
			anyEvent.setAction(BroadcastActions.allRecentMessageAction);
			anyEvent.setContext(app);
			EventBus.getDefault().post(anyEvent);
		} else if (BroadcastActions.groupMessageAction.equals(action)) {
			String type = intent.getStringExtra(IntentExtras.type);

			// An invite writes nothing locally here; it only sends an intent naming PatientLogic's
			// doGetGroupDetails, with the owner and cluster ids.
			if (GroupNotifyType.GROUP_NOTIFY_INVITE.getValue().equals(type)) {// 加入群组
				// 下载群组信息

				Intent queryGroup = new Intent(PatientLogic.class.getName()
						+ ":doGetGroupDetails").putExtra(
						IntentExtras.ownerId,
						UserInfoCache.getUserId()).putExtra(
						IntentExtras.clusterId,
						intent.getStringExtra(IntentExtras.clusterId));
				app.sendIntent(queryGroup);

			} else if (GroupNotifyType.GROUP_NOTIFY_DESTROY.getValue().equals(
					type)) {// 群组被解散

				// On dissolution, the chat conversation is cleared, the group's category-4 recent
				// rows and its Group row are deleted, and then doDeleteGroup is sent with type
				// deleteLocal.
				String clusterId = intent.getStringExtra(IntentExtras.clusterId);
				EMChatManager.getInstance().clearConversation(clusterId);
				app.getContentResolver()
						.delete(DBUtils.getInstance(app)
										.getUri(RecentConversation.class),
								"target =? AND message_category =? AND ower_id =? ",
								new String[] { clusterId,
										"4",
										UserInfoCache.getUserId() });
				app.getContentResolver().delete(
						DBUtils.getInstance(app).getUri(Group.class),
						"group_id =? AND ower_id =?",
						new String[] { clusterId, UserInfoCache.getUserId() });
				Intent deleteGroup = new Intent(PatientLogic.class.getName()
						+ ":doDeleteGroup").putExtra(
						IntentExtras.clusterId,
						intent.getStringExtra(IntentExtras.clusterId))
						.putExtra(IntentExtras.ownerId,
								UserInfoCache.getUserId()).putExtra(
								IntentExtras.type, IntentExtras.deleteLocal);
				app.sendIntent(deleteGroup);

			}
		}
	}

	/**
	 * 通讯录，发送或者接收到申请的时候，更新最近联系人列表
	 */
	private void saveRecentConversation(Intent intent){
		// The action only decides message_type further down; the other values come from extras
		// placed by putMessageExtras in handleIntent.
		String action = intent.getAction();
		String msg = intent.getStringExtra("msg");
		String uid = intent.getStringExtra("uid");
		String style  =intent.getStringExtra("style");
		String head = intent.getStringExtra("head");
		String uname = intent.getStringExtra("name");

		DBUtils dbUtils = new DBUtils(app);
		try{
			Uri recentUri = dbUtils.getUri(RecentConversation.class);
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// Style "0" upserts a PatientUser row with nick_name, and "1" a DoctorUser row with
			// real_name; any other style skips the contact row but still writes the conversation.
			if("0".equals(style)){
				Uri patientUri = dbUtils.getUri(PatientUser.class);
				ContentValues patientValues = new ContentValues();
				patientValues.put("user_id", uid);
				patientValues.put("ower_id", UserInfoCache.getUserId());
				// An empty name or avatar is left out, so an update keeps the stored value instead
				// of blanking it.
				if(!TextUtils.isEmpty(uname)){
					patientValues.put("nick_name", uname);
				}
				if(!TextUtils.isEmpty(head)){
					patientValues.put("avatar", head);
				}
				// The existence check is run before the batch and decides between an update of the
				// matching row and an insert of a new one.
				if (MedicalDisplayUtils.existsForUser(
						app, patientUri, uid,
						UserInfoCache.getUserId())) {
					ops.add(ContentProviderOperation.newUpdate(patientUri)
							.withValues(patientValues)
							.withSelection(
									"user_id =? AND ower_id =?",
									new String[] { uid,
											UserInfoCache.getUserId() }).build());
				} else {
					ops.add(ContentProviderOperation
							.newInsert(patientUri)
							.withValues(patientValues).build());
				}
			}else if("1".equals(style)){
				Uri doctorUri = dbUtils.getUri(DoctorUser.class);
				ContentValues doctorValues = new ContentValues();
				doctorValues.put("user_id", uid);
				doctorValues.put("ower_id", UserInfoCache.getUserId());
				if(!TextUtils.isEmpty(uname)){
					doctorValues.put("real_name", uname);
				}
				if(!TextUtils.isEmpty(head)){
					doctorValues.put("avatar", head);
				}
				if (MedicalDisplayUtils.existsForUser(
						app, doctorUri, uid,
						UserInfoCache.getUserId())) {
					ops.add(ContentProviderOperation.newUpdate(doctorUri)
							.withValues(doctorValues)
							.withSelection(
									"user_id =? AND ower_id =?",
									new String[] { uid,
											UserInfoCache.getUserId() }).build());
				} else {
					ops.add(ContentProviderOperation
							.newInsert(doctorUri)
							.withValues(doctorValues).build());
				}
			}

			// applyBatch runs the operations in list order, so this delete of any category-5 entry
			// for the same target runs before the insert below, which replaces the entry instead
			// of adding a second one.
			ops.add(ContentProviderOperation.newDelete(recentUri)
					.withSelection("target =? AND message_category =? AND ower_id =? ",
							new String[] { uid,
									"5",
									UserInfoCache.getUserId() }).build()
			);

			ContentValues conversationValues = new ContentValues();
			conversationValues
					.put("target", uid);
			conversationValues
					.put("ower_id", UserInfoCache.getUserId());
			// Falls back to the uid when no name was supplied.
			conversationValues.put(
					"sender_nickname",
					!TextUtils.isEmpty(uname) ? uname
							: uid);
			conversationValues.put(
					"message_avatar", head);
			// Set to 1 rather than incremented, because any earlier row for this target is deleted
			// in the same batch.
			conversationValues
					.put("unread_count", Integer.valueOf(1));
			conversationValues
					.put("message_status",
							Integer.valueOf(-1));
			conversationValues.put("last_active_date",DateFormat.format("yyyy-MM-dd kk:mm:ss",System.currentTimeMillis()).toString());
			// The epoch milliseconds are stored as a number next to the formatted date text.
			conversationValues.put("send_sort_key", System.currentTimeMillis());
			conversationValues.put("content", msg);
			conversationValues
					.put("message_category",
							Integer.valueOf(5));
			// 2113 gives message_type 2 and 3010 gives 3; for 1110 the column is left unset.
			if("2113".equals(action)){
				conversationValues.put("message_type", Integer.valueOf(2));
			}else if("3010".equals(action)){
				conversationValues.put("message_type", Integer.valueOf(3));
			}

			ops.add(ContentProviderOperation.newInsert(recentUri)
					.withValues(conversationValues).build());

			// Any exception from the lookups or the batch is logged with its message only, and the
			// caller is not told.
			app.getContentResolver().applyBatch(dbUtils.getAuthority(), ops);
		}catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

}
