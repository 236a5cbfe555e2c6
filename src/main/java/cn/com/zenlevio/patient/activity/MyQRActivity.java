/*
 * Fills the QR code screen with a MainTwoCodeFragment; the layout and title come from
 * MyQRParentActivity.
 */
package cn.com.zenlevio.patient.activity;

import android.os.Bundle;

import cn.com.zenlevio.common.fragment.MainContentSupportFragment;
import cn.com.zenlevio.patient.fragment.MainTwoCodeFragment;

public class MyQRActivity extends MyQRParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected MainContentSupportFragment getMainContentFragment() {
		// A new instance on each call; the parent adds it only when the frame is empty.
		return new MainTwoCodeFragment();
	}
}
