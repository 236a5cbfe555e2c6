/*
 * Supplies the layout and the man and woman rows and labels that EditSexSupportActivity works
 * with, and returns the chosen value to the caller instead of opening another screen.
 * MobclickAgent records a "pv" event on create and tracks session resume and pause.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.EditSexSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;

import com.umeng.analytics.MobclickAgent;

public class EditSexInfoActivity extends EditSexSupportActivity {

	@Override
	protected int getContentView() {

		return R.layout.activity_edit_sex_info;
	}

	@Override
	protected RelativeLayout getSexManBtn() {

		return (RelativeLayout) findViewById(R.id.rl_set_man);
	}

	@Override
	protected RelativeLayout getSexWomanBtn() {

		return (RelativeLayout) findViewById(R.id.rl_set_woman);
	}

	@Override
	protected TextView getSexManText() {

		return (TextView) findViewById(R.id.tv_set_sex_man);
	}

	@Override
	protected TextView getSexWomanText() {

		return (TextView) findViewById(R.id.tv_set_sex_woman);
	}

	@Override
	protected void startActivity() {

		// sex comes from the base class; it goes back as the gender extra with RESULT_OK, and the
		// screen closes.
		Intent rIntent = new Intent();
		rIntent.putExtra(IntentExtras.gender, sex);
		setResult(RESULT_OK, rIntent);
		finish();
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "pv");
	}
}
