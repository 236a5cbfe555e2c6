/*
 * Base list screen for picking contacts from the local contact-group view. It works in one of
 * three modes taken from the type extra: creating a group, adding members to an existing group, or
 * choosing a doctor for a transfer. cursorLoad's factory creates mAdapter and a CursorLoader whose
 * selection depends on the mode, and sets mCurrentFlag. initData expects both to be in place,
 * since it reads the flag and attaches the adapter. Item clicks record checked user ids in the
 * adapter and show the title-bar button while any are checked. That button either sends an action
 * or hands the ids to onResultCallback.
 */
package cn.com.zenlevio.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.app.r;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.adapter.SelectContactAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SelectContactSupportActivity extends BaseListActivity{
	/**
	 * Values of the type extra; any other value, including the default -1, selects all of the
	 * owner's contacts and the default title.
	 */
	public static final int FLAG_CREATE_GROUP = 1;
	public static final int FLAG_ADD_GROUP_MEMBER = 2;
	public static final int FLAG_TRANSFER_TREATMENT = 3;
	/**
	 * Set in createLoad from the type extra; every mode check in this class reads it.
	 */
	private int mCurrentFlag;
	protected ListView mListView;
	protected SelectContactAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(j.r);
		mListView=(ListView)findViewById(q.d.as);
		initView();
		initData();
	}
	
	/**
	 * The title depends on the mode, so mCurrentFlag must already be set when this runs.
	 */
	private void initData(){
		if(FLAG_TRANSFER_TREATMENT==getCurrentFlag()){
			setTitle("选择转诊医生");
		}else{
			setTitle(r.s);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row view carries its user id as a tag and holds a checkbox.
				String userId = (String) view.getTag(q.d.G);
				CheckBox checkBox = (CheckBox) view.findViewById(q.d.A);
				// Transfer mode is single-select: the adapter's map and list choices are cleared,
				// and every other visible checkbox is unchecked. Rows scrolled off screen are not
				// visited here.
				if(FLAG_TRANSFER_TREATMENT==getCurrentFlag()){
					// 转诊只能选择一位医生
					mAdapter.getChecked().clear();
					mListView.clearChoices();
					for (int i = 0; i < mListView.getChildCount(); i++) {
						CheckBox other = (CheckBox) mListView.getChildAt(i).findViewById(q.d.A);
						if (other != null && other != checkBox) {
							other.setChecked(false);
						}
					}
				}
				// Toggle: the new state is the inverse of the checkbox's current state.
				boolean checked = false;
				if (!checkBox.isChecked()) {
					checked = true;
				}
				checkBox.setChecked(checked);
				mListView.setItemChecked(position, checked);
				mAdapter.putChecked(userId, checked);

				// The confirm button is shown only while the adapter's checked map holds at least
				// one entry.
				if (mAdapter.getChecked().size() > 0) {
					setWindowTitleRightVisble(true);
				} else {
					setWindowTitleRightVisble(false);
				}
			}
		});
	}
	
	/**
	 * Builds the title-bar confirm view; its click handler reads the adapter's checked map.
	 */
	private View initRightView() {
		View view = LayoutInflater
				.from(this)
				.inflate(
						j.S,
						null);
		TextView textView = (TextView) view.findViewById(q.d.br);
		textView.setVisibility(View.VISIBLE);
		textView.setText(r.r);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids are joined with commas in key-iteration order and also collected into a
				// list. For example, ids a and b give "a,b" and [a, b].
				Iterator<String> iterator = mAdapter.getChecked().keySet()
						.iterator();
				StringBuffer sb = new StringBuffer();
				int i=0;
				ArrayList<String> userIds = new ArrayList<String>();
				while (iterator.hasNext()) {
					String userId = iterator.next();
					if(i==0){
						sb.append(userId);
					}else{
						sb.append(",").append(userId);
					}
					userIds.add(userId);
					i++;
				}
				// Adding members sends the list and the current group id; creating a group sends
				// the comma-joined string instead.
				if(FLAG_ADD_GROUP_MEMBER==getCurrentFlag()){
					Intent intent = new Intent(getActionPakacge()+":doJoinGroupMembers");
					intent.putExtra(IntentExtras.clusterMembers, userIds);
					intent.putExtra(IntentExtras.clusterId, getIntent().getStringExtra(IntentExtras.clusterId));
					sendAction(intent, new ActionCallback() {
						@Override
						public void callback(Intent intent) {
							// Only status "0" counts as success; anything else shows the server
							// message and skips onResultCallback.
							if(!"0".equals(intent.getStringExtra("business_status_code"))){
								showToastShort((intent.getStringExtra("business_status_msg")));
								return;
							}
							onResultCallback(intent);
						}
					});
				}else if(FLAG_CREATE_GROUP==getCurrentFlag()){
					Intent intent = new Intent(getActionPakacge()+":doCreateGroup");
					intent.putExtra(IntentExtras.clusterMembers, sb.toString());
					// Type three is tested before type two; if neither matches, no cluster type
					// extra is added.
					if(MedicalDisplayUtils.isGroupTypeThreeClient(SelectContactSupportActivity.this)){
						intent.putExtra(IntentExtras.clusterType, 3);
					}else if(MedicalDisplayUtils.isGroupTypeTwoClient(SelectContactSupportActivity.this)){
						intent.putExtra(IntentExtras.clusterType, 2);
					}
					intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
					sendAction(intent, new ActionCallback() {
						@Override
						public void callback(Intent intent) {
							if(!"0".equals(intent.getStringExtra("business_status_code"))){
								showToastShort((intent.getStringExtra("business_status_msg")));
								return;
							}
							onResultCallback(intent);
						}
					});
				}else if(FLAG_TRANSFER_TREATMENT==getCurrentFlag()){
					// Transfer sends no action and returns the joined id string directly through
					// onResultCallback.
					Intent intent = new Intent();
					intent.putExtra(IntentExtras.userId, sb.toString());
					onResultCallback(intent);
				}
			}
		});
		return view;
	}

	private void initView() {
		setWindowTitleRight(
				 initRightView());
		setWindowTitleRightVisble(false);
	}

	public int getCurrentFlag() {
		return mCurrentFlag;
	}

	public void setCurrentFlag(int currentFlag) {
		mCurrentFlag = currentFlag;
	}

	@Override
	protected CursorLoadFactory cursorLoad(final Activity activity) {
		CursorLoadFactory factory = new CursorLoadFactory() {
			@Override
			public CursorAdapter createAdapter() {
				mAdapter = new SelectContactAdapter(
						activity, j.R);
				return mAdapter;
			}

			@Override
			public Loader<Cursor> createLoad() {
				Loader<Cursor> loader = null;
				// The mode is read here, defaulting to -1 when the extra is absent.
				setCurrentFlag(getIntent().getIntExtra(IntentExtras.type, -1));
				if(FLAG_ADD_GROUP_MEMBER==getCurrentFlag()){
					// 排除已在该群中的成员
					StringBuilder whereSql = new StringBuilder();
					// Excludes users already in the group. For group G and user U it builds:
					// user_id NOT IN (SELECT user_id FROM pg_group_member WHERE group_id=G AND
					// ower_id=U) AND ower_id=U. The three placeholders are filled in that order:
					// clusterId, userId, userId.
					whereSql.append("user_id").append(" NOT IN ")
							.append("( SELECT ").append("user_id")
							.append(" FROM ").append("pg_group_member")
							.append(" WHERE ").append("group_id")
							.append(" =? ").append(" AND ower_id")
							.append(" =? ) AND ")
							.append("ower_id")
							.append(" =? ");
					if(MedicalDisplayUtils.isGroupTypeTwoClient(activity)){
						// The type-two filter is appended as a literal, not as a placeholder, so
						// the argument array keeps three entries.
						whereSql.append(" AND group_type").append(" = "+2);
					}
					loader = new CursorLoader(
							activity,
							DBUtils.getInstance(activity).getUri(
									ContactGroupView.class), null, whereSql.toString(),
							new String[] { getIntent().getStringExtra(IntentExtras.clusterId),UserInfoCache.getUserId(),UserInfoCache.getUserId() }, null);
				}else if(FLAG_CREATE_GROUP==getCurrentFlag()){
					// When creating a group, a type-two client sees only contacts of group type 2;
					// other clients see all of the owner's contacts.
					if(MedicalDisplayUtils.isGroupTypeTwoClient(SelectContactSupportActivity.this))
						loader = new CursorLoader(
								activity,
								DBUtils.getInstance(activity).getUri(
										ContactGroupView.class), null,
								"group_type=? AND ower_id =? "
								, new String[] { "2", UserInfoCache.getUserId()}, null);
					else 
						loader = new CursorLoader(
							activity,
							DBUtils.getInstance(activity).getUri(
									ContactGroupView.class), null,
							"ower_id =? "
							, new String[] { UserInfoCache.getUserId()}, null);
				}else if(FLAG_TRANSFER_TREATMENT==getCurrentFlag()){
					// Transfer lists only the owner's contacts of group type 1.
					loader = new CursorLoader(
							activity,
							DBUtils.getInstance(activity).getUri(
									ContactGroupView.class), null,"ower_id =? AND group_type =? "
								,new String[] { UserInfoCache.getUserId(),"1"}, null);
				}else{
					loader = new CursorLoader(
							activity,
							DBUtils.getInstance(activity).getUri(
									ContactGroupView.class), null,
									"ower_id =? "
								,new String[] { UserInfoCache.getUserId()}, null);
				}
				return loader;
			}
		};
		return factory;
	}

	/**
	 * Prefix for action names; ":doJoinGroupMembers" or ":doCreateGroup" is appended to it.
	 */
	protected abstract String getActionPakacge();

	/**
	 * Receives the successful reply, or in transfer mode a new Intent holding the chosen userId.
	 */
	protected abstract void onResultCallback(Intent callBack);

}
