/*
 * Supplies the guide pages and the exit step for the shared guide screen: four images shown in
 * array order, then a fade into LoginActivity.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.GuideSupportActivity;

public class GuideActivity extends GuideSupportActivity {

	@Override
	protected int[] getDrawables() {
		int[] ids = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
				R.drawable.guide4 };
		return ids;
	}

	@Override
	protected void jump() {
		startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
	}

}
