/*
 * Shows the posts published by the user whose ID arrives as fansNo, under a header with their
 * name, round avatar and post count. Data is loaded in chunks through GetTieziPublished: a refresh
 * asks for offset 0 and replaces the list, while load-more asks from the number of posts already
 * shown and appends. Tapping a post opens its details screen.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleTieziPublishedAdapter;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.circle.domain.TieziPublishedBean;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.GetTieziPublished;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 已發布帖子列表
 */
public class CircleTieziPublishedActivity extends XBaseActivity {
	private CircleTieziPublishedAdapter adapter;
	private List<TieBaBean> ihList;
	private TieziPublishedBean iht;
	private AbPullListView lv_myhuati;
	/**
	 * An item offset rather than a page number. It is 0 on refresh and the loaded count on
	 * load-more.
	 */
	private int page = 0;
	private int totalNum;// 帖子總數
	private String fansNo;
	
	private TextView tvUserName;// 用戶名
	private TextView tvTotalNum;// 發帖數
	private ImageView ivHead;// 頭像
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_list_activity);
		init();
		getData();
	}

	// 請求數據
	private void getData() {
		// The requested offset is captured because page may change before the callback arrives.
		// The callback then decides replace-or-append from the request it answers.
		final int requestPage = page;
		GetTieziPublished.getInstance(this).getData(page, fansNo , 
				new ApiCallback<TieziPublishedBean>() {
					
					@Override
					public void onSuccess(TieziPublishedBean obj) {
						dissProgress();
						lv_myhuati.stopLoadMore();
						lv_myhuati.stopRefresh();
						iht = obj;
						if (null != iht.getMythemes()
								&& iht.getMythemes().size() > 0) {
							// Only the first chunk resets the list and sets the total count. For
							// example, a response with 10 posts at offset 0 clears the list and
							// adds those 10, while the same response at offset 20 appends after
							// the existing 20.
							if (requestPage == 0) {
								totalNum = iht.getTotalNumber();
								ihList.clear();
								tvTotalNum.setText("\u5171\u53d1\u5e03"+ totalNum+ "\u4e2a\u8d34\u5b50");
							}
							ihList.addAll(iht.getMythemes());
							adapter.notifyDataSetChanged();
						} else if (requestPage == 0) {
							// An empty first page empties the list and the count. An empty later
							// page leaves both as they are.
							ihList.clear();
							adapter.notifyDataSetChanged();
							tvTotalNum.setText("\u5171\u53d1\u5e030\u4e2a\u8d34\u5b50");
						}

						// Load-more is enabled after every successful response, even an empty one.
						lv_myhuati.setPullLoadEnable(true);
					}
					
					@Override
					public void onFailure(Result<TieziPublishedBean> obj) {
						dissProgress();
						lv_myhuati.stopLoadMore();
						lv_myhuati.stopRefresh();
					}
				});
	}

	/**
	 * 初始化視圖
	 */
	private void init() {
		fansNo = getIntent().getStringExtra("fansNo");
		String sex = getIntent().getStringExtra("sex");
		// The title depends on the viewer. One title is used when fansNo is the signed-in user's
		// own ID. Otherwise the sex extra is compared with a fixed value to pick between two other
		// titles.
		if (UserInfoCache.getUserId().equals(fansNo)) {
			setTitle("\u6211\u53d1\u5e03\u7684\u5e16\u5b50");
		} else if (sex.equals("\u7537")) {
			setTitle("\u4ed6\u53d1\u5e03\u7684\u8d34\u5b50");
		} else {
			setTitle("\u5979\u53d1\u5e03\u7684\u8d34\u5b50");
		}
		
		lv_myhuati = (AbPullListView) findViewById(R.id.lv_circle);
		lv_myhuati.setDivider(null);
		
		View headerView = getLayoutInflater().inflate(R.layout.list_head_layout, null);
		tvUserName = (TextView) headerView.findViewById(R.id.tv_username);
		tvTotalNum = (TextView) headerView.findViewById(R.id.tv_buy_count);
		ivHead = (ImageView) headerView.findViewById(R.id.iv_user_head);
		
		String userName = getIntent().getStringExtra("userName");
		String userAvatar = getIntent().getStringExtra("headUrl");
		
		// A missing or blank name is shown as an empty label.
		userName = null == userName || "".equals(userName.trim()) ? "" : userName;
		
		tvUserName.setText(userName+"");
		ImageUtil.displayRound(CommonUtils.RandomSuffix(userAvatar), ivHead);
		
		lv_myhuati.addHeaderView(headerView);
		
		ihList = new ArrayList<TieBaBean>();
		adapter = new CircleTieziPublishedAdapter(this,R.layout.tiezi_published_item, ihList);
		lv_myhuati.setAdapter(adapter);
		lv_myhuati.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				getData();
			}
			@Override
			public void onLoadMore() {
				// For example, with 20 posts loaded, the next request uses offset 20.
				page = ihList.size();
				getData();
			}
		});
		
		lv_myhuati.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows report a negative ID, so they open nothing.
				if (id >= 0) {
					Intent in = new Intent(CircleTieziPublishedActivity.this,
							CircleTieziDetailsActivity.class);
					// The clicked position minus two gives the index into ihList, so the first
					// post is expected at list position 2.
					in.putExtra("TieziID", ihList.get(position-2).getTId());
					in.putExtra("shouldFinish", false);
					startActivity(in);
				}
			}
		});
	}
}
