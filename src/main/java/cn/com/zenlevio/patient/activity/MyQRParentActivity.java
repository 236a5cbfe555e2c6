/*
 * Base for the QR code screen: it sets the two-code layout and title, then asks the subclass for
 * the fragment to put in content_frame.
 */
package cn.com.zenlevio.patient.activity;

import android.os.Bundle;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.fragment.MainContentSupportFragment;

public abstract class MyQRParentActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_code);
		initView();
	}
	private void initView() {
		setTitle("二维码");
		// 将子类提供的fragment放入content_frame
		if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, getMainContentFragment()).commit();
		}
	}
	
	protected abstract MainContentSupportFragment getMainContentFragment();
}
