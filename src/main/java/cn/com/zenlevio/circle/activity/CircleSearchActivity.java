/*
 * Lets the user type a search keyword for a circle or pick one from saved history. Submitted
 * keywords are stored through DBHelper and passed, with the groupId extra, to
 * CircleSearchResultActivity. The history is loaded in init and reloaded in each onResume.
 * Clearing empties both the database records and the in-memory list, and hides the clear controls.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleSearchKeyAdapter;
import cn.com.zenlevio.circle.db.DBHelper;
import cn.com.zenlevio.circle.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchActivity extends XBaseActivity {

	private EditText et;
	private List<String> list;
	private CircleSearchKeyAdapter adapter;
	private String groupId;
	private TextView btnClear,tv;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_searsh_activity);
		init();

		groupId = getIntent().getStringExtra("groupId");

	}
	public void click(View v){
		// Dispatches on the clicked view's id; any other id does nothing.
		int id = v.getId();
		if (id == R.id.btn_circle_search) {
			key = et.getText().toString();
			// The field is emptied before the check, so even blank input is wiped. Whitespace-only
			// input gets a prompt and is neither saved nor searched.
			et.setText("");
			if(key.trim().length()>0){
				DBHelper.getInstance(this).insertCircleSearchKey(key);
				Intent i = new Intent(this, CircleSearchResultActivity.class);
				i.putExtra("groupId", groupId);
				i.putExtra("searchKey", key);
				startActivity(i);
			}else{
				showToastShort("请输入关键字");
			}
		} else if (id == R.id.btn_clear_search_record) {
			DBHelper.getInstance(this).clearCircleSearchRecord();
			list.clear();
			adapter.notifyDataSetChanged();
			btnClear.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}

	private void init() {

		setTitle(R.string.search);
		et = (EditText) findViewById(R.id.et_circle_search);

		View view = getLayoutInflater().inflate(R.layout.circle_search_bottom_btn, null);
		
		AbPullListView lv = (AbPullListView) findViewById(R.id.lv_circle_search);
		lv.addFooterView(view);
		btnClear = (TextView) findViewById(R.id.btn_clear_search_record);
		tv = (TextView) findViewById(R.id.tv_search_title);
		// Pulling is disabled because the history comes from the local database in a single read.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		list = new ArrayList<String>();
		list.addAll(DBHelper.getInstance(this).getCircleSearchKeys());
		// The clear button and title stay hidden until at least one saved keyword exists.
		if(list.size()>0){
			btnClear.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		}
		adapter = new CircleSearchKeyAdapter(this, list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one: position 1 maps to list index 0, and the
				// footer at list.size()+1 is ignored by this check.
				if (position > list.size()) {
					return;
				}
				key = list.get(position-1);
				Intent i = new Intent(CircleSearchActivity.this, CircleSearchResultActivity.class);
				i.putExtra("groupId", groupId);
				i.putExtra("searchKey", key);
				startActivity(i);
			}
			
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded here so that a keyword saved just before opening the result screen appears on
		// return.
		list.clear();
		list.addAll(DBHelper.getInstance(this).getCircleSearchKeys());
		if(list.size()>0){
			btnClear.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

}
