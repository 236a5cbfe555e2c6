/*
 * Routes the splash screen to its next screen by flag: 1 opens login, 4 opens the guide, and 3
 * opens either the health archive or the main screen, depending on whether the user's archive is
 * complete. Any other flag leaves the screen where it is. JPush is told about resume and pause.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.c;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.LaunchSupportActivity;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.jpush.android.api.JPushInterface;

public class LaunchActivity extends LaunchSupportActivity {

	@Override
	protected int getContentView() {
		// The liver splash layout is used when c.e() returns true, and the plain splash layout
		// otherwise.
		return c.e() ? R.layout.activity_splash_liver:R.layout.activity_splash;
	}
	
	@Override
	protected void startActivity(int flag) {
		Cursor cursor = null;
		switch (flag) {
		case 1:
			startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
			overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
			break;
		case 3:
			try {
				// Both arguments are the cached user ID, so only rows where user_id and ower_id
				// both equal it match.
				String[] selectionArgs = new String[] {
						UserInfoCache.getUserId(), UserInfoCache.getUserId() };
				cursor = getContentResolver().query(
						DBUtils.getInstance(this).getUri(HealthArchive.class),
						null,
						"user_id=? AND ower_id =?",
						selectionArgs, null);
				// 健康档案资料不全时先进入档案页面
				if (MedicalDisplayUtils.hasNullColumnArray(cursor,
						"name",
						"gender",
						"age",
						"entity")) {
					startActivity(new Intent(this, HealthArchiveActivity.class).putExtra("FLAG_FIRST_LOGIN", true));
				} else {
					startActivity(new Intent(LaunchActivity.this,
							MainActivity.class));
				}
				overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			break;
		case 4:
			startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
			overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
