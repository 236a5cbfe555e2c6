/*
 * Shows a pull-to-refresh list of circles fetched through GetCircleList. onCreate builds the list
 * and adapter, then loads the first batch. Pull-to-refresh, and onResume when shouldRefresh is
 * true, reload from offset 0, while load-more uses the current item count as the offset. Each
 * response replaces or extends gList, which the adapter reads directly.
 */
package cn.com.zenlevio.circle.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleListAdapter;
import cn.com.zenlevio.circle.domain.GroupInfoBean;
import cn.com.zenlevio.circle.domain.GroupListBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.GetCircleList;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class CircleListActivity extends XBaseActivity {

	private List<GroupInfoBean> gList;
	private CircleListAdapter adapter;
	private AbPullListView lv;

	/**
	 * Checked and reset to false in onResume; when true, the list reloads from offset 0.
	 */
	public static boolean shouldRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_list_activity);

		init();

		getData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(shouldRefresh){
			page = 0;
			getData();
			shouldRefresh = false;
		}
	}

	/**
	 * Despite the name, this is an item offset rather than a page index: load-more sets it to
	 * gList.size(), so it is 20 after twenty circles are shown.
	 */
	private int page = 0;

	private void getData() {
		showProgress();
		// Captured so the callback knows which request it answers: a request started at 0 clears
		// old items first, and any other offset appends.
		final int requestPage = page;
		GetCircleList.getInstance(this).getData(page,
				new ApiCallback<GroupListBean>() {

					@Override
					public void onSuccess(GroupListBean liBean) {
						dissProgress();
						lv.stopLoadMore();
						lv.stopRefresh();

						if (requestPage == 0) {
							gList.clear();
						}
						

						// A null group list keeps the current items but still notifies the
						// adapter.
						if (liBean.getGroups() != null) {
							gList.addAll(liBean.getGroups());
						}

						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Result<GroupListBean> obj) {
						dissProgress();
						lv.stopLoadMore();
						lv.stopRefresh();

						// A failure without text only stops the spinners; otherwise the message is
						// shown as a short toast on the UI thread.
						if (!TextUtils.isEmpty(obj.text)) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									showToastShort(obj.text);
								}
							});
						}

					}
				});

	}

	private void init() {
		setTitle("圈子");
		lv = (AbPullListView) $(R.id.lv_circle);
		gList = new ArrayList<GroupInfoBean>();
		adapter = new CircleListAdapter(this, R.layout.circle_list_item, gList);
		lv.setAdapter(adapter);

		lv.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				page = 0;
				getData();
			}

			@Override
			public void onLoadMore() {
				page = gList.size();
				getData();
			}
		});

	}

}
