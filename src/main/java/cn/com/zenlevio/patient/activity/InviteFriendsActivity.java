/*
 * Shows a two-row invite menu; each row opens SystemContactActivity with a type extra of 1 for the
 * doctor row and 2 for the patient row.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener
{
	private final String TAG = InviteFriendsActivity.class.getSimpleName();
	
	private View rlInviteDoctor = null;
	private View rlInvitePatient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_invite_select);
		
		// The layout must be set before initViews looks up the rows, and initViews must run before
		// setListener, which would otherwise hit null views.
		initViews();
		setListener();
	}
	
	
	private void setListener()
	{
		rlInviteDoctor.setOnClickListener(this);
		rlInvitePatient.setOnClickListener(this);
	}


	private void initViews()
	{
		setTitle("邀请好友");
		rlInviteDoctor = findViewById(R.id.rl_invite_doctor);
		rlInvitePatient = findViewById(R.id.rl_invite_patient);
	}


	@Override
	public void onClick(View v)
	{
		Intent intent;
		// Clicks from views other than the two rows fall through the switch and do nothing.
		switch(v.getId()){
		case R.id.rl_invite_doctor:
			intent = new Intent(this, SystemContactActivity.class).putExtra(IntentExtras.type, 1);
			startActivity(intent);
			break;
		case R.id.rl_invite_patient:
			intent = new Intent(this, SystemContactActivity.class).putExtra(IntentExtras.type, 2);
			startActivity(intent);
			break;
		}
	}
}
