/*
 * Shows departments from the local store as a check list and saves the user's pick as a
 * health-record category. A CursorLoader feeds LiverAdapter with Department rows whose pCode is
 * "0" and whose code isn't "0", and the adapter keeps the checked rows in two maps keyed by code.
 * Names passed in the intent pre-check rows, and a tap clears both maps and toggles only that row.
 * The title-bar save button sends the checked names joined by spaces and returns RESULT_OK with
 * the reply on success.
 */
package cn.com.zenlevio.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseListActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑科室Activity
 * 
 */
public class EditLiverActivity extends BaseListActivity {
	private ListView mListView;

	private LiverAdapter mAdapter;
	/**
	 * Name from the userName extra; bindView checks the row with this name until the first row tap
	 * empties it.
	 */
	private String entity;

	@Override
	protected CursorLoadFactory cursorLoad(final Activity activity) {

		return new CursorLoadFactory() {

			@Override
			public CursorAdapter createAdapter() {

				return mAdapter = new LiverAdapter(activity);
			}

			@Override
			public Loader<Cursor> createLoad() {

				return new CursorLoader(activity, DBUtils.getInstance(activity)
						.getUri(Department.class), null, "pCode =? AND code <>? ",
						new String[] { "0", "0" }, null);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_liver);
		entity = getIntent().getStringExtra(IntentExtras.userName);
		initViews();
		// initData puts mAdapter on the list, so createAdapter must already have run; initViews
		// must come first so mListView is set.
		initData();
	}

	private void initData() {

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				entity = "";
				Department department = (Department) view.getTag(R.id.key);
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_checked);
				// Emptying both maps before the toggle leaves at most one row checked: tapping the
				// checked row leaves none checked, and tapping another row moves the check there.
				mAdapter.getCheckedMap().clear();
				mAdapter.getboolCheckedMap().clear();
				
				checkBox.setChecked(!checkBox.isChecked());
				mListView.setItemChecked(position, checkBox.isChecked());
				// putChecked calls notifyDataSetChanged, so the previously checked row is redrawn
				// unchecked.
				mAdapter.putChecked(department.getCode(), department.getName(),checkBox.isChecked());
			}
		});
		initChecked();
	}

	private void initChecked(){
		String selectNames = getIntent().getStringExtra(IntentExtras.selectedNames);
		if(!TextUtils.isEmpty(selectNames)){
			String[] names = selectNames.split(" ");
			String selectStr = getFilterStr(names);

	        Cursor cursor = null;
			try {
				// Each name fills one placeholder, so two names give name IN (?,?); every matching
				// row is marked checked.
				cursor = getContentResolver().query(DBUtils.getInstance(EditLiverActivity.this).getUri(Department.class), null, "name IN " + selectStr, names, null);
				while (cursor != null && cursor.moveToNext()) {
					Department department = DBUtils.getInstance(this).getObjFromCursor(cursor, Department.class);
					mAdapter.putChecked(department.getCode(), department.getName(), true);
				}
			} finally{
	        	if(cursor != null && ! cursor.isClosed()){
	        		cursor.close();
	        	}
	        }
		}
	}
	// 为每个名称生成一个查询参数占位符
	private String getFilterStr(String[] selectNames){
		 // For {"A","B"} the loop builds "(?,?," and dropping the last comma gives "(?,?)"; a null
		 // or empty array gives "()".
		 StringBuffer name = new StringBuffer("(");
		 if(selectNames != null && selectNames.length>0){
	        	for (String string : selectNames) {
					name.append("?,");
				}
	        	name.deleteCharAt(name.length()-1);
	        }
	        return name.append(")").toString();
	}
	private void initViews() {

		setTitle("肝病");
		mListView = (ListView) findViewById(R.id.lv_liver);
		setWindowTitleRight(initRightView());
	}
	
	private View initRightView() {

		View rightTitleView = LayoutInflater
				.from(EditLiverActivity.this).inflate(
						R.layout.title_right, null);
		TextView title = (TextView) rightTitleView
				.findViewById(R.id.tv_title_view);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.save);
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Map<Integer, String> checkedMap = mAdapter.getCheckedMap();
				String names = "";
				// HashMap order is undefined, so several names may join in any order; with none
				// checked, an empty string is sent.
				for (Integer integer : checkedMap.keySet()) {
					names += checkedMap.get(integer) + " ";
				}
				
				changeInfo(names.trim());
			}
		});
		return rightTitleView;
	}

	private void changeInfo(final String str) {

		Intent intent = new Intent(PatientUserLogic.class.getName()
				+ ":doUpdataHealthRecord");
		// The cached user id is sent both as the user and as the owner.
		intent.putExtra(IntentExtras.disCategory, str);
		intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
		intent.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
		sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent callbackIntent) {

				String code = callbackIntent
						.getStringExtra("business_status_code");
				// Status "0" hands the reply back as the result and closes the screen; any other
				// status shows the server message and keeps the screen open.
				if (code.equals("0")) {
					setResult(Activity.RESULT_OK, callbackIntent);
					EditLiverActivity.this.finish();
				} else {
					String msg = callbackIntent
							.getStringExtra("business_status_msg");
					showToastShort(msg);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	class LiverAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {
		// 用来控制CheckBox的选中状况
		private Map<Integer, Boolean> mCheckedMap = new HashMap<Integer, Boolean>();
		private Map<Integer, String> mNameCheckedMap = new HashMap<Integer, String>();

		public LiverAdapter(Context context) {

			super(context, R.layout.liver_deparment_item);
		}

		/**
		 * A null code is ignored; checking adds the code to both maps and unchecking removes it
		 * from both, so their keys stay equal.
		 */
		public void putChecked(Integer id, String name, boolean checked) {

			if (id != null) {
				if(checked){
					mCheckedMap.put(id, checked);
					mNameCheckedMap.put(id, name);
				}else {
					mCheckedMap.remove(id);
					mNameCheckedMap.remove(id);
				}
				notifyDataSetChanged();
			}
		}
		public Map<Integer, String> getCheckedMap(){
			return mNameCheckedMap;
		}
		public Map<Integer, Boolean> getboolCheckedMap(){
			return mCheckedMap;
		}
		@Override
		protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {

			TextView name = (TextView) holder.findCachedView(R.id.tv_name);
			CheckBox cb = (CheckBox) holder.findCachedView(R.id.cb_checked);
			Department department = DBUtils.getInstance(EditLiverActivity.this)
					.getObjFromCursor(cursor, Department.class);
			// The tag lets the item click listener read the row's Department straight from the
			// view.
			holder.getRootView().setTag(R.id.key, department);
			name.setText(department.getName());
			
			// Both branches set the box because row views are reused and would otherwise keep a
			// stale check.
			if ((mCheckedMap.containsKey(department.getCode()) && mCheckedMap
					.get(department.getCode()))||entity.equals(department.getName())) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

		}

		@Override
		public Cursor swapCursor(Cursor cursor) {

			// A missing or empty cursor sends the doGetEntityList action; the cursor is swapped in
			// either way.
			if (cursor == null || cursor.getCount() <= 0) {

				sendAction(new Intent(PatientLogic.class.getName()
						+ ":doGetEntityList"));
			}
			return super.swapCursor(cursor);
		}
	}

}
