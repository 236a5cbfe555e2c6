/*
 * A splash screen that, when launched with ACTION_MAIN, waits one second, picks a destination code
 * for the subclass's startActivity, and then finishes. The codes are 4 on first use, 1 when the
 * chat client is not logged in or the stored mobile, key or token is empty, and 3 otherwise, after
 * loading conversations. An exit broadcast registered in onCreate finishes the screen and ends the
 * process. onDestroy drops any pending delay and unregisters that receiver.
 */
package cn.com.zenlevio.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.im.chat.ChatClient;

public abstract class LaunchSupportActivity extends BaseActivity {

	private BroadcastReceiver mExitReceiver;

	private final Handler mLaunchHandler = new Handler();

	ChatClient thirdHelper = new ChatClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		super.onCreate(savedInstanceState);
		setCloseState(true);
		setContentView(getContentView());
		registerExitReceiver();
		stratApp();
	}

	private void stratApp() {
		// A launch with any other action shows the layout but neither routes nor finishes on its
		// own.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			// 延迟进入APP
			final LaunchSupportActivity activity=this;
			mLaunchHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The default of true makes a missing preference count as first use;
					// GuideSupportActivity writes false under this same key.
					if (PrefsUtil.getBoolean(StorageUtils.firstLoginKey, true)) {
						// 如果是第一次使用应用
						startActivity(4);
					} else {
						String mobile = PrefsUtil.getString(IntentExtras.mobile, null);

						String key = MedicalDisplayUtils.getKeyByMobile(activity,
								mobile);

						String token = MedicalDisplayUtils.getTokenByMobile(
								activity, mobile);

						// Any one of these four conditions sends the user to code 1. A missing
						// mobile comes back as null, which isEmpty treats as empty.
						if (!thirdHelper.isLoggedIn2()
								|| TextUtils.isEmpty(mobile)
								|| TextUtils.isEmpty(key)
								|| TextUtils.isEmpty(token)) {
							// 如果用户尚未登陆
							startActivity(1);
						} else {
							if (thirdHelper.isLoggedIn2()) {
								// 加载聊天列表
								thirdHelper.loadConversations();
							}
							// 如果已经登陆
							startActivity(3);
						}
					}
					// The activity finishes after routing in every branch.
					activity.finish();
				}
			}, 1000);
		}
	}

	private void registerExitReceiver() {

		// Any "cn.com.zenlevio.exit" broadcast finishes this activity and ends the process with
		// System.exit(-1).
		IntentFilter mFilter = new IntentFilter("cn.com.zenlevio.exit");

		final LaunchSupportActivity activity=this;
		mExitReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				activity.finish();
				// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
				System.exit(-1);
			}
		};
		// On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
		// within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mExitReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mExitReceiver, mFilter);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate and drops the pending launch routing.
		mLaunchHandler.removeCallbacksAndMessages(null);
		// The check guards against a receiver that was never registered.
		if (null != mExitReceiver) {
			this.unregisterReceiver(mExitReceiver);
		}
		super.onDestroy();
	}

	protected abstract int getContentView();

	protected abstract void startActivity(int constant);

}
