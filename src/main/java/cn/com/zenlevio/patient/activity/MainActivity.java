/*
 * Drives the patient home screen: it wires the menu and tab fragments, swaps the title bar's
 * right-hand control per tab, and routes popup-menu clicks to other screens. Event-bus handlers
 * keep the cached user ID in step with connection and login state, open the screens that jump
 * events ask for, and copy recent conversations into the local database in one batch. After login,
 * initAction fires a fixed set of background actions, each named by a logic class name, a colon
 * and a method. On creation, updateApp asks for an update and shows a prompt when one is offered.
 */
package cn.com.zenlevio.patient.activity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.activity.MainSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.fragment.MainContentSupportFragment;
import cn.com.zenlevio.common.fragment.MainMenuSupportFragment;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.ConnectionEvent;
import cn.com.zenlevio.im.event.JumpEvent;
import cn.com.zenlevio.im.event.LoginEvent;
import cn.com.zenlevio.im.event.RecentMessageEvent;
import cn.com.zenlevio.im.model.ConversationInfo;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.patient.application.MedicalPatientApp;
import cn.com.zenlevio.patient.fragment.MainContentFragment;
import cn.com.zenlevio.patient.fragment.MainMenuFragment;
import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MainSupportActivity implements
		View.OnClickListener {

	private final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Update kind from the last update reply; starts at 1 and is overwritten with the reply's
	 * type, or with -1 when the reply has none.
	 */
	private Integer type = 1;

	@Override
	protected void initButtonMore(View v) {
		// Inflates a fresh popup on every press of the more button and stores it in the inherited
		// popupWindow field, replacing any earlier one.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_function_more, null, true);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable popup close on an outside touch or on Back on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		setPopViewEvent(view);
		popupWindow.showAsDropDown(v);
	}

	private void setPopViewEvent(ViewGroup view) {
		// All five buttons share this activity's onClick, which routes them by view ID.
		view.findViewById(R.id.btn_add_doctor).setOnClickListener(this);
		view.findViewById(R.id.btn_create_group).setOnClickListener(this);
		view.findViewById(R.id.btn_two_code).setOnClickListener(this);
		view.findViewById(R.id.btn_invite).setOnClickListener(this);
		view.findViewById(R.id.btn_share).setOnClickListener(this);
	}

	@Override
	protected int getTitleText() {
		return R.string.title_advisory;
	}

	@Override
	protected Intent getJumpIntent() {
		return new Intent(this, HealthArchiveActivity.class);
	}

	private MainContentFragment mainContentFragment;

	@Override
	protected MainMenuSupportFragment getMainMenuFragment() {

		return new MainMenuFragment();
	}

	@Override
	protected MainContentSupportFragment getMainContentFragment() {
		// A new fragment is made on each call and kept in the field, together with the tab
		// listener below.
		mainContentFragment = new MainContentFragment();
		mainContentFragment.setTabChangeListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab IDs are compared with the string resources, so tabs must be named by these
				// same strings; an unmatched ID changes nothing.
				if (getResourcesString(R.string.title_contact).equals(tabId)) {
					setTitle(R.string.title_contact);
					setWindowTitleRight(initAddDoctorButton(), true);
				}
				else if (getResourcesString(R.string.title_advisory).equals(
						tabId)) {
					setTitle(R.string.title_advisory);
					setWindowTitleRight(initRightView(), true);
				} else if (getResourcesString(R.string.title_manage).equals(
						tabId)) {
					setTitle(R.string.title_manage);
					setWindowTitleRightVisble(false);
				} else if (getResourcesString(R.string.title_community).equals(
						tabId)) {
					// The community tab leaves the title alone and only posts message 1 to the
					// inherited handler, if one exists.
					if (mHandler != null)
						mHandler.sendEmptyMessage(1);
				}
			}
		});

		return mainContentFragment;
	}

	private View initAddDoctorButton() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.title_right, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_title_view);
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.activity_add_doctor);
		// Taking the popup button's ID routes this title button through the same add-doctor case
		// in onClick.
		textView.setId(R.id.btn_add_doctor);
		textView.setOnClickListener(this);
		return view;
	}

	private String getResourcesString(int rid) {
		return getResources().getString(rid);
	}

	@Override
	public void onEventMainThread(ConnectionEvent event) {
		super.onEventMainThread(event);
		int scode = event.getStatusCode();
		// 连接成功则设置新的用户名
		if (10 == scode && !TextUtils.isEmpty(thirdHelper.getCurrentUserId())) {
			UserInfoCache.setUserId(thirdHelper.getCurrentUserId());
			UserInfoCache.refresh();
			Logger.info(TAG, "连接成功,当前用户名:" + UserInfoCache.getUserId());
		}else if(11 == scode){
			 int code = event.getErrorCode();
			if(ConnectionEvent.CONFLICT == code){
				showConflictDialog();
			}
			String userId = PrefsUtil.getString(IntentExtras.userId, null);
			if(!TextUtils.isEmpty(userId)){
				UserInfoCache.setUserId(userId);
				UserInfoCache.refresh();
			}else{
				tryLogin();
			}
		}
	}

	@Override
	protected void tryLogin() {
		// Clears app data and the saved image address before leaving for the login screen.
		AppUtils.clearAppData(this);
		UserInfoCache.clearSavedImgAddress();
		startLoginActivity();
	}

	private void startLoginActivity() {
		((MedicalPatientApp) getApplication()).finishAllActivities(false);
		startActivity(new Intent(
				((MedicalPatientApp) getApplication()).getCurrentActivity(),
				LoginActivity.class));
		finish();
	}

	@EventHandler(ThreadMode.MainThread)
	public void onEventMainThread(LoginEvent event) {
		// Only status 10 is handled: it stores the event's user ID and then runs initAction, which
		// reads that ID for doLookHealthRecord.
		switch (event.getStatusCode()) {
		case 10:
			UserInfoCache.setUserId(event.getUserId());
			initAction();
			break;
		}
	}

	@EventHandler(ThreadMode.MainThread)
	public void onEventMainThread(JumpEvent event) {
		if (event.getIntent() != null) {
			// The event's own intent is retargeted with setClass, so its extras reach the new
			// screen; types 1 to 5 pick the screen, and a missing type (-1) or any other value
			// opens nothing.
			switch (event.getIntent().getIntExtra(IntentExtras.type, -1)) {
			case 1:
				startActivity(event.getIntent().setClass(MainActivity.this,
						PatientInfoActivity.class));
				break;
			case 2:
				startActivity(event.getIntent().setClass(MainActivity.this,
						DoctorInfoActivity.class));
				break;
			case 3:
				startActivity(event.getIntent().setClass(MainActivity.this,
						HealthArchiveActivity.class));
				break;
			case 4:
				startActivity(event.getIntent().setClass(MainActivity.this,
						PersonalSettingActivity.class));
				break;
			case 5:
				startActivity(event.getIntent().setClass(MainActivity.this,
						PersonalSettingActivity.class));
				break;
			}
		}
	}

	@Override
	public void onEventBackgroundThread(RecentMessageEvent event) {
		// Runs off the main thread; nothing is written when the message list or the cached owner
		// ID is null.
		List<ConversationInfo> recentMessages = (List<ConversationInfo>) event
				.getAttribute(BroadcastActions.extraMessage);
		DBUtils dbUtils = new DBUtils(this);
		String ownerId = UserInfoCache.getUserId();
		Uri uri = dbUtils.getUri(RecentConversation.class);
		if (recentMessages != null && ownerId != null) {
			try {
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				ContentResolver resolver = getContentResolver();
				for (int i = 0; i < recentMessages.size(); i++) {
					ConversationInfo icci = recentMessages.get(i);
					ContentValues values = new ContentValues();
					values.put("send_sort_key",
							icci.getTimestamp());
					values.put("content",
							icci.getSummary());
					values.put("message_category",
							icci.getUnread());
					values.put("unread_count",
							icci.getCount());
					values.put("display_title", MedicalDisplayUtils
							.getDisplayName(this, icci.getTitle(),
									icci.getUnread()));
					values.put("message_avatar",
							MedicalDisplayUtils.getAvatarUrl(this,
									icci.getTitle(), icci.getUnread()));
					values.put("ower_id", ownerId);
					values.put("target", icci.getTitle());
					// Rows whose message_category is "5" never match, so a conversation stored
					// only under that category gets a new inserted row instead of an update.
					String[] arrs = new String[] {
							"5",
							icci.getTitle(), ownerId };
					// 已有会话则更新，否则插入
					if (MedicalDisplayUtils.existsWithSelection(this, uri,
							"message_category <>? AND target =? AND ower_id =? ",
									arrs)) {
						operations.add(ContentProviderOperation
								.newUpdate(uri)
								.withSelection(
										"message_category <>? AND target =? AND ower_id =? ",
										arrs).withValues(values)
										.build());
					} else {
						operations.add(ContentProviderOperation.newInsert(uri)
								.withValues(values).build());
					}
				}
				// All updates and inserts go out in one applyBatch call; any failure is only
				// logged.
				resolver.applyBatch(dbUtils.getAuthority(), operations);
			} catch (Exception e) {
				Logger.error(TAG, e.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every menu action closes the popup before starting its screen, except share, which opens
		// the share UI first.
		switch (v.getId()) {
		case R.id.btn_create_group:
			dissPopupWindow();
			startActivity(new Intent(this, SelectContactActivity.class).putExtra(IntentExtras.type, 1));
			break;
		case R.id.btn_add_doctor:
			dissPopupWindow();
			startActivity(new Intent(MainActivity.this, AddDoctorActivity.class));
			break;
		case R.id.btn_two_code:
			dissPopupWindow();
			startActivity(new Intent(MainActivity.this, MyQRActivity.class));
			break;
		case R.id.btn_invite:
			dissPopupWindow();
			startActivity(new Intent(this, InviteFriendsActivity.class));
			break;
		case R.id.btn_share:
			showShare();
			dissPopupWindow();
			break;
		}
	}

	@Override
	protected void initAction() {
		// Each action string is a logic class name, ':' and a method, e.g. PatientLogic's full
		// name followed by ":doGetGroupList"; the type extra picks among variants, such as the
		// data dictionary's 1 and 3.
		sendAction(new Intent(
				PatientUserLogic.class.getName() + ":doGetFriendPatientList"));
		sendAction(new Intent(PatientLogic.class.getName()
				+ ":doGetDPRelationList").putExtra(IntentExtras.type, 2));
		sendAction(new Intent(PatientLogic.class.getName() + ":doGetGroupList"));
		sendAction(new Intent(
				PatientUserLogic.class.getName() + ":doCaseHistoryList"));
		sendAction(new Intent(PatientLogic.class.getName()
				+ ":doGetDataDictionary").putExtra(IntentExtras.type, 1));
		sendAction(new Intent(PatientLogic.class.getName()
				+ ":doLookHealthRecord").putExtra(IntentExtras.userId,
						UserInfoCache.getUserId()));
		// When c.e() returns true, the liver image mode and the entity list are requested;
		// otherwise the data dictionary is requested again with type 3.
		if (c.e()) {
			sendAction(new Intent(PatientLogic.class.getName()
					+ ":doGetLiverImageMode"));
		}
		if(c.e()){
			sendAction(new Intent(PatientLogic.class.getName()
					+ ":doGetEntityList"));
		}else{
			sendAction(new Intent(PatientLogic.class.getName()
					+ ":doGetDataDictionary").putExtra(IntentExtras.type, 3));
		}

	}

	private void showShare() {
		// 初始化分享组件，设置分享内容后弹出分享界面
		ShareSDK.initSDK(this);
		cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是分享文本");
		oks.setImagePath("/sdcard/test.jpg");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");

		oks.show(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired under TAG, so analytics timing covers only the period the
		// screen is visible.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checks for an app update on every creation of this screen.
		updateApp();
	}

	private void updateApp() {
		sendAction(new Intent(PatientLogic.class.getName() + ":doUpDataApp"),
				new ActionCallback() {
					@Override
					public void callback(Intent data) {
						// A status other than "0", including a missing one, only shows the reply's
						// message.
						String code = data.getStringExtra("business_status_code");
						if(!"0".equals(code)){
							showToastShort(data.getStringExtra("business_status_msg"));
						}else {
							// Type 0 calls showPuTong and type 1 calls showQiangZhi with the
							// update text; type 2, or -1 when the type is absent, shows nothing.
							type = data.getIntExtra(IntentExtras.type, -1);
							if (type != 2) {
								String updateContent = data
										.getStringExtra(IntentExtras.updateContent);
								if (type == 0) {
									showPuTong(updateContent);
								} else if (type == 1) {
									showQiangZhi(updateContent);
								}
							}
						}
					}
				});
	}

}
