/*
 * Abstract base for the app's main screen, which ties instant-messaging events, app-wide
 * broadcasts and the title bar together. onCreate builds the title bar and content fragment,
 * registers the try-login and exit receivers, then subscribes to EventBus and the listener
 * registry and posts a request for recent messages. Subclasses supply the fragments, the title,
 * the "more" popup and the login retry, and their initAction runs only when the launch intent
 * carries the login flag. Event handlers turn connection and group events into network events and
 * package-scoped broadcasts, and onDestroy undoes every registration made during creation.
 */
package cn.com.zenlevio.common.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.app.r;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.fragment.MainContentSupportFragment;
import cn.com.zenlevio.common.fragment.MainMenuSupportFragment;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.ConnectionEvent;
import cn.com.zenlevio.im.event.GroupEvent;
import cn.com.zenlevio.im.event.NetWorkEvent;
import cn.com.zenlevio.im.event.RecentMessageEvent;
import cn.com.zenlevio.im.listener.ListenerRegistry;
import cn.com.zenlevio.im.type.BroadcastActions;
import cn.com.zenlevio.im.type.GroupNotifyType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public abstract class MainSupportActivity extends BaseActivity {

	private final static String TAG = MainSupportActivity.class.getSimpleName();

	/**
	 * Exposed through setHandler for subclasses or collaborators to install; this class itself
	 * never posts to it.
	 */
	protected Handler mHandler;
	/**
	 * Stays null until a subclass assigns it, normally from initButtonMore; the right title button
	 * and dissPopupWindow both check for null.
	 */
	protected PopupWindow popupWindow;

	
	
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	protected abstract MainMenuSupportFragment getMainMenuFragment();

	protected abstract MainContentSupportFragment getMainContentFragment();

	protected abstract Intent getJumpIntent();

	protected abstract int getTitleText();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(j.p);

		initView();
		registerTryLoginReceiver();
		registerExitReceiver();
		initData();
		// The login extra defaults to false, so a launch without it skips initAction entirely.
		if (getIntent().getBooleanExtra(IntentExtras.login, false)) {
			initAction();
		}
		
	}

	protected abstract void initAction();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initData() {
		// Registration must pair with the unregister in onDestroy, or the bus keeps delivering
		// events to a destroyed activity.
		EventBus.getDefault().register(this);

		ListenerRegistry.getInstance().registerListeners();
		// Runs after the bus registration above, so handlers registered elsewhere can answer the
		// AnyEvent right away.
		loadRecentMessage();
	}

	private void loadRecentMessage() {
		AnyEvent event = new AnyEvent();

		event.setAction(BroadcastActions.allRecentMessageAction);
		event.setContext(this);
		EventBus.getDefault().post(event);
	}

	private void initView() {
		// titleBar
		setTitle(getTitleText());
		setLeftTitleEnable(false);
		setWindowTitleRight(initRightView());

		// The content fragment goes on the back stack, but onBackPressed moves the task to the
		// background, so back never pops it.
		getSupportFragmentManager()
			.beginTransaction()
			.add(q.d.I, getMainContentFragment())
			.addToBackStack(null)
			.commit();

	}

	protected View initRightView() {
		View view = LayoutInflater.from(this).inflate(j.S, null);
		ImageView image = (ImageView) view.findViewById(q.d.ac);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap hands the anchor view to initButtonMore; later taps reuse the
				// existing popup and drop it below the same view.
				if (popupWindow == null) {
					initButtonMore(v);
				} else {
					popupWindow.showAsDropDown(v);
				}

			}
		});
		image.setImageResource(e.b.ae);
		return view;
	}

	protected abstract void initButtonMore(View v);

	@Override
	protected void onResume() {
		AppUtils.onActivityResume(this);
		super.onResume();
	}

	@EventHandler(ThreadMode.MainThread)
	public void onEventMainThread(ConnectionEvent event) {
		// Re-posts the connection status and error codes as a NetWorkEvent on the main thread, so
		// UI subscribers need not know about ConnectionEvent.
		NetWorkEvent netWork = new NetWorkEvent();
		netWork.setStatusCode(event.getStatusCode());
		netWork.setErrorCode(event.getErrorCode());
		EventBus.getDefault().post(netWork);
	}

	@EventHandler(ThreadMode.BackgroundThread)
	public void onEventBackgroundThread(GroupEvent event) {

		Intent intent = new Intent(BroadcastActions.groupMessageAction);
		// Restricting the intent to this package keeps the group broadcast inside the app.
		intent.setPackage(getPackageName());
		if (GroupNotifyType.GROUP_NOTIFY_INVITE.getValue().equals(event.getType())) {
			intent.putExtra(IntentExtras.clusterId, event.getGroupId());
			intent.putExtra(IntentExtras.type, event.getType());
			intent.putExtra(IntentExtras.clusterName, event.getGroupName());
			intent.putExtra(IntentExtras.userId, event.getInviter());
			// An invite is broadcast only when someone else sent it, so the current user is not
			// told about their own invitation.
			if (!UserInfoCache.getUserId().equals(event.getInviter())) {
				sendBroadcast(intent);
			}

		} else if (GroupNotifyType.GROUP_NOTIFY_DESTROY.getValue().equals(event.getType())) {
			// 讨论组已解散
			intent.putExtra(IntentExtras.clusterId, event.getGroupId());
			intent.putExtra(IntentExtras.type, event.getType());
			intent.putExtra(IntentExtras.clusterName, event.getGroupName());
			sendBroadcast(intent);

		}

	}

	@EventHandler(ThreadMode.BackgroundThread)
	public void onEventBackgroundThread(RecentMessageEvent event) {

	}

	private BroadcastReceiver mExitReceiver;

	/**
	 * 注册广播接收器，处理退出功能
	 */
	private void registerExitReceiver() {
		IntentFilter intentFilter2 = new IntentFilter("cn.com.zenlevio.exit");
		final MainSupportActivity activity = MainSupportActivity.this;
		mExitReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Finishing first and then calling System.exit(-1) ends the whole process, not
				// just this screen.
				activity.finish();
				System.exit(-1);

			}
		};
		// From Android 13 a dynamically registered receiver takes an export flag;
		// RECEIVER_NOT_EXPORTED limits this one to broadcasts from the app itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mExitReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mExitReceiver, intentFilter2);
		}
	}

	/**
	 * 尝试请求登录
	 */
	private BroadcastReceiver mTryLoginReceiver;

	private void registerTryLoginReceiver() {
		IntentFilter intentFilter2 = new IntentFilter(IntentExtras.actionTryLogin);
		mTryLoginReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				tryLogin();
			}
		};
		registerReceiver(mTryLoginReceiver, intentFilter2);
	}

	protected abstract void tryLogin();

	protected void dissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	private AlertDialog.Builder mConflictBuilder;

	protected void showConflictDialog() {

		if (!isFinishing()) {
			try {

				// The builder is cached and cleared only when OK is pressed, so the next conflict
				// after that builds a fresh one.
				if (mConflictBuilder == null) {
					mConflictBuilder = new AlertDialog.Builder(this);
				}
				mConflictBuilder.setTitle("下线通知");
				mConflictBuilder.setMessage("同一帐号已在其他设备登录");

				mConflictBuilder.setPositiveButton(r.n, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mConflictBuilder = null;

						tryLogin();
					}
				});

				// Not cancelable, so the only way out is OK, which retries the login.
				mConflictBuilder.setCancelable(false);
				mConflictBuilder.create().show();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}

		}

	}

	@Override
	protected void onDestroy() {
		// EventBus 解绑
		EventBus.getDefault().unregister(this);
		ListenerRegistry.getInstance().unregisterListeners();
		// Each receiver is unregistered only if it was created, which avoids an exception from
		// unregistering one that was never registered.
		if (null != mExitReceiver) {
			unregisterReceiver(mExitReceiver);
		}
		if (mTryLoginReceiver != null) {
			unregisterReceiver(mTryLoginReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing, so the EventBus and receiver
		// registrations stay alive.
		moveTaskToBack(this);
	}
	
	// 普通提示框
	protected void showPuTong(final String apkUrl) {
		new LoAlertDialog.Builder(this).setMessage("App有版本更新了,请您及时升级！").setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppUtils.downloadApk(MainSupportActivity.this, apkUrl);
			}
		}).setNegativeButton(getString(r.f), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setCancelableOnTouchOutside(false).show();

	}

	// 强制提示框
	protected void showQiangZhi(final String apkUrl) {
		// Unlike showPuTong, there is no negative button, so upgrading is the only action the
		// dialog offers.
		new LoAlertDialog.Builder(this).setMessage("App有版本更新了,请您及时升级！").setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppUtils.downloadApk(MainSupportActivity.this, apkUrl);
			}
		}).setCancelableOnTouchOutside(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 拦截所有按键，使提示框无法被关闭
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every key, including back, so together with
				// setCancelableOnTouchOutside(false) the dialog cannot be dismissed.
				return true;
			}
		}).show();

	}

}
