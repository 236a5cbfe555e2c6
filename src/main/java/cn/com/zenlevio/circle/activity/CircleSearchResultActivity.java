/*
 * Lists posts matching a keyword within one circle, using the groupId and searchKey extras from
 * the launching intent; the keyword also becomes the title. getData asks GetCircleSearchResult for
 * posts from an offset, and tList feeds the adapter. Tapping a row opens
 * CircleTieziDetailsActivity with the post id. The long-press handler in setOnItemLongClick asks
 * for confirmation, deletes a post through DoTieziOperate, and removes it from the list on
 * success.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleSearshResultAdapter;
import cn.com.zenlevio.circle.domain.CircleSearchResultBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoTieziOperate;
import cn.com.zenlevio.circle.net.GetCircleSearchResult;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchResultActivity extends XBaseActivity {

	private CircleSearshResultAdapter adapter;
	private String groupId;
	private List<TieBaBean> tList;
	private AbPullListView lv;
	private String title;
	private int page = 0;
	/**
	 * Holds a tList index already shifted by one from the list position; the delete callbacks read
	 * it later.
	 */
	private int clickPos = -1;	// 长按时的点击位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_searsh_result_activity);
		// Both extras must be read before init, because init sets the screen title from searchKey.
		groupId = getIntent().getStringExtra("groupId");
		title = getIntent().getStringExtra("searchKey");
		init();
		getData();
	}

	private void getData() {
		showProgress();
		// Frozen copy of the offset: a response for offset 0 replaces tList and any other offset
		// appends, even if page changes while the request is in flight.
		final int requestPage = page;
		GetCircleSearchResult.getInstance(this).getData(groupId, title, page,
				new ApiCallback<CircleSearchResultBean>() {
					
					@Override
					public void onSuccess(CircleSearchResultBean t) {
						dissProgress();
						lv.stopLoadMore();
						lv.stopRefresh();

						if (requestPage == 0) {
							tList.clear();
						}
						// A null result keeps the rows already shown.
						if (t.getTieba() != null) {
							tList.addAll(t.getTieba());
						}

						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFailure(Result<CircleSearchResultBean> obj) {
						dissProgress();
						lv.stopLoadMore();
						lv.stopRefresh();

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
		setTitle(title);
		lv = (AbPullListView) findViewById(R.id.lv_circle_search_result);
		tList = new ArrayList<TieBaBean>();
		adapter = new CircleSearshResultAdapter(this, tList);
		lv.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				page = 0;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The offset equals the rows already loaded; for example, 15 rows make the next
				// request start at 15.
				page = tList.size();
				getData();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(CircleSearchResultActivity.this,
						CircleTieziDetailsActivity.class);
				// position-1 converts the list position to a tList index, so position 1 opens the
				// first post.
				i.putExtra("TieziID", tList.get(position-1).getTId());
				startActivity(i);
			}
			
		});
		
		lv.setAdapter(adapter);

	}
	
	
	private void setOnItemLongClick() {
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 删除
				clickPos = position-1;
				// clickPos is kept in a field so the dialog and the network callbacks can use the
				// index after this handler returns.
				TieBaBean t = tList.get(clickPos);
				showDialog("删除？\n\n" + t.getTitle(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the post id and groupId; the row is removed from tList only on
						// success, so a failed delete leaves the list unchanged.
						DoTieziOperate.getInstance(CircleSearchResultActivity.this).doOperate(
								DoTieziOperate.DO_DELETE,
								tList.get(clickPos).getTId(), groupId,
								new ApiCallback<NothingBean>() {

									@Override
									public void onSuccess(NothingBean t) {
										tList.remove(clickPos);
										adapter.notifyDataSetChanged();
										showToastShort("删除成功");
									}

									@Override
									public void onFailure(Result<NothingBean> obj) {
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
				});

				// Returning true consumes the long-press, so the ordinary item click does not fire
				// as well.
				return true;
			}
		});
	}
}
