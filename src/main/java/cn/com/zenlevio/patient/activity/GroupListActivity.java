/*
 * Turns a tap on a group-list row into a group chat: the row's group ID and name are read from
 * view tags and passed to ConversationActivity. Lifecycle hooks report a pv event on creation and
 * pair resume with pause for Umeng analytics.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.GroupListSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.logic.core.patient.PatientLogic;

import com.umeng.analytics.MobclickAgent;

public class GroupListActivity extends GroupListSupportActivity
{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// getTag returns null when a row lacks the tag, and the extra is then null too.
		String clusterId = (String) view.getTag(R.id.group_id);

		String trueName = (String) view.getTag(R.id.group_name);

		Intent intent = new Intent(this, ConversationActivity.class);

		intent.putExtra(IntentExtras.clusterId, clusterId);

		// 群聊类型
		intent.putExtra(IntentExtras.type, 2);
		
		intent.putExtra(IntentExtras.userName, trueName);

		startActivity(intent);
	}
	@Override
   public String getPackage()
   {
		// Fully qualified PatientLogic class name, the same prefix MainActivity builds its action
		// strings from.
		return PatientLogic.class.getName();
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
