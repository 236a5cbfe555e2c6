/*
 * Plugs the patient login screen into the shared login base: it supplies the layout, the
 * user-name, code and button views by ID, the user-agreement text and the PatientUserLogic class
 * name. After login, the flag-driven startActivity picks the next screen, and the agreement link
 * opens OperationGuideActivity with key 3.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.LoginSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends LoginSupportActivity
{

	@Override
	protected EditText getUserNameEditText()
	{
		return (EditText) findViewById(R.id.et_ui_username);
	}

	@Override
	protected EditText getPasswordEditText()
	{
		return (EditText) findViewById(R.id.et_login_code);
	}

	@Override
	protected Button getLoginButton()
	{

		return (Button) findViewById(R.id.btn_login);
	}
	@Override
	protected Button getSecurityCodeButton()
	{
		
		return (Button) findViewById(R.id.btn_login_code);
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_login;
	}

	@Override
	protected String getLogicPackageName()
	{
		return PatientUserLogic.class.getName();
	}

	/**
	 * Flag 1 goes to the main screen, and flag 2 goes to the health archive as a first login. Both
	 * finish this screen so Back does not return to login. Flag 3 (a patient login) takes flag 2
	 * while the user's health archive is incomplete, else flag 1, as LaunchActivity routes it.
	 * Other flags do nothing.
	 */
	@Override
	protected void startActivity(int flag)
	{
		switch (flag)
		{
		case 1:
			startActivity(new Intent(this, MainActivity.class).putExtra(IntentExtras.login, true));
			finish();
			break;

		case 2:
			startActivity(new Intent(this, HealthArchiveActivity.class).putExtra(IntentExtras.login, true).putExtra("FLAG_FIRST_LOGIN", true));
			finish();
			break;

		case 3:
			// Same query as LaunchActivity, matching rows where both user_id and ower_id equal the
			// cached user ID.
			Cursor cursor = getContentResolver().query(DBUtils.getInstance(this).getUri(HealthArchive.class), null,
					"user_id=? AND ower_id =?", new String[] { UserInfoCache.getUserId(), UserInfoCache.getUserId() }, null);
			try {
				// Recursing with 2 or 1 reuses those branches, so both routes also carry the login
				// extra and finish this screen.
				startActivity(MedicalDisplayUtils.hasNullColumnArray(cursor, "name", "gender", "age", "entity") ? 2 : 1);
			} finally {
				// The cursor is closed after the recursive start returns, or when the check
				// throws.
				if (cursor != null) {
					cursor.close();
				}
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Reports a pv event once per creation, as GroupListActivity does.
		MobclickAgent.onEvent(this, "pv");
	}
	@Override
	protected TextView getTextView() {
		return (TextView)findViewById(R.id.tv_user_agreement);
	}
	@Override
	protected void startActivityUser() {
		// Started without finishing, so Back returns to login.
		startActivity(new Intent(this,OperationGuideActivity.class).putExtra(IntentExtras.key, 3));
	}
}
