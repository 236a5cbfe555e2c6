/*
 * Shows the current user's group chats in a pull-to-refresh list, reading Group rows from the
 * local store through a cursor loader. It also asks a logic package to fetch the group list from
 * the server. Subclasses name that package through getPackage, and the request action is that name
 * followed by ":doGetGroupList". The adapter is created inside the loader factory and stored in
 * mAdapter, which onCreate hands to the ListView.
 */
package cn.com.zenlevio.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

public abstract class GroupListSupportActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	protected GroupAdapter mAdapter;

	protected ListView mListView;

	protected SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(j.n);
		setTitle("群聊");

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(q.d.aP);
		mListView = (ListView) findViewById(q.d.aN);

		// This passes whatever mAdapter holds at this moment; the field is assigned only when the
		// factory's createAdapter runs.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh sends the request with a callback so the spinner can be
				// stopped once the reply arrives.
				getServerData(new ActionCallback() {

					@Override
					public void callback(Intent mIntent) {
						// A status code of "0" means success; any other value shows a toast
						// and also clears the refresh indicator.
						if (!"0".equals(mIntent
								.getStringExtra("business_status_code"))) {
							showToastShort(mIntent.getStringExtra("business_status_msg"));
							mSwipeRefreshLayout.setRefreshing(false);
						} else {
							// This stops the indicator only while it is still showing.
							if (mSwipeRefreshLayout != null
									&& mSwipeRefreshLayout.isRefreshing()) {
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}
					}
				});
			}
		});
		// The first load sends no callback, so a failure shows no toast and the refresh indicator
		// is not touched.
		getServerData(null);
	}

	public abstract String getPackage();

	/**
	 * For a package "x" the action is "x:doGetGroupList"; a null callback selects the one-argument
	 * sendAction, so no reply is handled.
	 */
	final void getServerData(ActionCallback mCallback) {
		Intent mIntent = new Intent(getPackage() + ":doGetGroupList");
		if (mCallback != null) {
			sendAction(mIntent, mCallback);
		} else {
			sendAction(mIntent);
		}
	}

	@Override
	protected CursorLoadFactory cursorLoad(final Activity context) {
		return new CursorLoadFactory() {

			@Override
			public CursorAdapter createAdapter() {
				return mAdapter = new GroupAdapter(context);
			}

			@Override
			public Loader<Cursor> createLoad() {
				// This selects all columns of the rows whose ower_id equals the cached user id,
				// with no sort order.
				return new CursorLoader(context,
						DBUtils.getInstance(context).getUri(Group.class), null,
						"ower_id =? ", new String[] { UserInfoCache.getUserId() }, null);
			}
		};
	}

	class GroupAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {

		public GroupAdapter(Context context) {
			super(context, j.L);
		}

		@Override
		protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder mHolder, Cursor cursor) {
			Group group = DBUtils.getInstance(GroupListSupportActivity.this)
					.getObjFromCursor(cursor, Group.class);
			TextView mUsername = (TextView) mHolder.findCachedView(q.d.bl);
			// The group id and name are stored as tags on the row view, keyed by resource ids, so
			// click handling can read them without the cursor.
			mHolder.getRootView().setTag(q.d.N, group.getGroupId());
			mHolder.getRootView().setTag(q.d.O, group.getName());
			mUsername.setText(group.getName());
		}

	}

}
