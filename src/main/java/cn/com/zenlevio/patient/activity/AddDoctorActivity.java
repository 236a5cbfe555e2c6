/*
 * Shows three ways for a patient to add a doctor: scanning a QR code, searching, or picking by
 * condition. onCreate inflates the layout, looks up the three row views, and registers this
 * activity as their click listener. onClick then starts the matching activity.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.patient.R;
import cn.com.lo.zxing.qrcode.activity.CaptureActivity;
import cn.com.zenlevio.common.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 添加医生选择界面
 * 
 */
public class AddDoctorActivity extends BaseActivity implements View.OnClickListener
{
	private final String TAG = AddDoctorActivity.class.getSimpleName();
	
	private View rlScanLayout = null;
	private View rlSearchLayout = null;
	private View rlConditionLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_doctor_select);
		// initViews must run first, because setListener dereferences the three fields, which stay
		// null until they are looked up. Swapping these two calls would throw a
		// NullPointerException.
		initViews();
		setListener();
	}
	
	private void setListener()
	{
		rlScanLayout.setOnClickListener(this);
		rlSearchLayout.setOnClickListener(this);
		rlConditionLayout.setOnClickListener(this);
	}
	
	private void initViews()
	{
		setTitle(R.string.activity_add_doctor);
		rlScanLayout = (View)findViewById(R.id.rl_scan_select);
		rlSearchLayout = (View)findViewById(R.id.rl_search_select);
		rlConditionLayout = (View)findViewById(R.id.rl_condition_select);
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks are routed by view id. Ids other than these three fall through without action.
		// Only the scan row also records the "scan_select" analytics event, after the capture
		// screen is started.
		switch(v.getId())
		{
			case (R.id.rl_scan_select):
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(this, "scan_select");
				break;
			case (R.id.rl_search_select):
				startActivity(new Intent(this, SearchDoctorActivity.class));
				break;
			case (R.id.rl_condition_select):
				startActivity(new Intent(this, GetConditionDoctorActivity.class));
				break;
		}
	}
}
