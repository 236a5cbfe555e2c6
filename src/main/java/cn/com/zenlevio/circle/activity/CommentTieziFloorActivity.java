/*
 * Shows one floor of a post, with its author, time, text and any picture in a list header and the
 * replies under it as list rows, and lets the user reply. onCreate builds the views in init and
 * then calls setData, which fetches the floor by the "ComId" extra. Each response fills or extends
 * mDataArrayList and redraws the header through setFloorHeader. SendComment posts the editor text
 * for the loaded floor and, on success, appends a locally built CommentBean instead of fetching
 * again. The adapter shares mDataArrayList and the handler.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CommentTieziFloorAdapter;
import cn.com.zenlevio.circle.domain.CommentBean;
import cn.com.zenlevio.circle.domain.CommentFloor;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziDetails;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleAttention;
import cn.com.zenlevio.circle.net.GetCommentFloor;
import cn.com.zenlevio.circle.net.SavaReplyFloor;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.view.FlowLayout;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentTieziFloorActivity extends XBaseActivity {

	private AbPullListView lvComment;

	private EditText mEditeFloor;
	private ImageView mFloorHeader;
	private TextView mNicekname, mFloorContent;
	private TextView mTieziFloorPostion, mTieziReplyTime;
	private CommentTieziFloorAdapter mTieziFloorAdapter;

	private View mReplyHeaderView;

	private FlowLayout mFlowlaytout;
	private ArrayList<CommentBean> mDataArrayList;
	/**
	 * page is passed as the page argument of GetCommentFloor: 0 means a fresh load that clears the
	 * list; for load-more it holds the number of replies already loaded.
	 */
	private int page = 0, size = 10;

	/**
	 * Starts as an empty TieziDetails from init and is replaced by each successful response, so it
	 * can become null when a response carries no comment.
	 */
	private TieziDetails mFloorDetails;
	private String ComId;
	/**
	 * Width base for the floor picture: the screen width minus the tiezi_pic_width dimension, in
	 * pixels.
	 */
	private int sw;
	private final int MAX_INPUT_NUMBER = 10000;

	private ViewGroup.LayoutParams paramsImg;
	/**
	 * Kept in a field so the success callback can put the sent text into the appended bean after
	 * the editor is cleared.
	 */
	private String mReplyContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_tiezi_floor_layout);
		init();
		// Hidden again by either callback of setData.
		showProgress();
		// The intent must carry extras with "ComId"; this id keys every fetch and every reply.
		this.ComId = getIntent().getExtras().getString("ComId");
		setData();
	}

	private void setData() {
		// Captured at call time so the response is treated by the page it was requested for, even
		// if page changes before it arrives.
		final int requestedPage = page;
		GetCommentFloor.getInstance(this).getData(ComId, requestedPage,
				new ApiCallback<CommentFloor>() {

					@Override
					public void onSuccess(CommentFloor result) {
						// Both stops run whichever gesture started the load; the failure path does
						// the same so the list never stays in a loading state.
						lvComment.stopLoadMore();
						lvComment.stopRefresh();
						dissProgress();
						if (result != null) {
							mFloorDetails = result.getComment();
							// Only a page-0 response clears the list; a load-more response appends
							// its replies after the rows already shown.
							if(requestedPage == 0){
								mDataArrayList.clear();
							}
							mDataArrayList.addAll(result.getRecomment());
							mTieziFloorAdapter
									.setReplyCommList(mDataArrayList);
							// setFloorHeader reads mFloorDetails without a null check, so it is
							// skipped when the response has no comment.
							if (mFloorDetails != null) {
								setFloorHeader();
							}
						}
					}

					@Override
					public void onFailure(Result<CommentFloor> result) {
						lvComment.stopLoadMore();
						lvComment.stopRefresh();
						dissProgress();
					}
				});
	}

	private void init() {
		// This same list instance is handed to the adapter, so clear, add and addAll on it show up
		// once the adapter is notified.
		mDataArrayList = new ArrayList<CommentBean>(0);
		sw = CommonUtils.getScreenWidth(this);
		int with = getResources().getDimensionPixelSize(R.dimen.tiezi_pic_width);
		// Example: a 720 px screen and a 40 px dimension give sw = 680.
		sw -= with;
		mFloorDetails = new TieziDetails();
		setTitle(getResources().getString(R.string.comment_tiezi_title));
		lvComment = (AbPullListView) findViewById(R.id.lv_comment_tiezi);
		mEditeFloor = (EditText) findViewById(R.id.et_comment);
		mEditeFloor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_INPUT_NUMBER) });
		// Inflated without a parent and added as a list header, so the floor scrolls together with
		// its replies.
		View tiziHeaderView = getLayoutInflater().inflate(
				R.layout.reply_tiezi_floor_header_layout, null);
		mNicekname = (TextView) tiziHeaderView
				.findViewById(R.id.tiezi_owner_nickname);
		mTieziFloorPostion = (TextView) tiziHeaderView
				.findViewById(R.id.tiezi_floor_postion);
		mTieziReplyTime = (TextView) tiziHeaderView
				.findViewById(R.id.tiezi_time);
		mFloorHeader = (ImageView) tiziHeaderView
				.findViewById(R.id.tiezi_owner_avater);
		mFlowlaytout = (FlowLayout) tiziHeaderView
				.findViewById(R.id.flowlaytou);
		mFloorContent = (TextView) tiziHeaderView
				.findViewById(R.id.floor_content);
		mReplyHeaderView = tiziHeaderView.findViewById(R.id.reply_header_view);

		((TextView) tiziHeaderView.findViewById(R.id.btn_send))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The header's button focuses the editor, toggles the soft keyboard and
						// clears any earlier draft.
						mEditeFloor.requestFocus();
						(( InputMethodManager ) CommentTieziFloorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						mEditeFloor.setText("");
					}
				});

		mFloorHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guarded because a response without a comment sets mFloorDetails to null.
				if (mFloorDetails != null) {
					CommonUtils.JumpToActivity(CommentTieziFloorActivity.this, mFloorDetails.getFansNo(),mFloorDetails.getUserType());
				}
			}
		});

		lvComment.addHeaderView(tiziHeaderView);
		mTieziFloorAdapter = new CommentTieziFloorAdapter(this,
				R.layout.tiezi_comment_item, mDataArrayList, handler);
		lvComment.setAdapter(mTieziFloorAdapter);

		lvComment.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 0, so its response replaces the list.
				page = 0;
				setData();
			}

			@Override
			public void onLoadMore() {
				// Load-more passes the count of loaded replies: with 10 rows shown, the next
				// request asks with 10.
				page = mDataArrayList.size();
				setData();
			}
		});
	}

	/**
	 * Public with a View parameter so it can serve as a click handler; returns early when
	 * isAuthorization fails.
	 */
	public void SendComment(View v) {
		if (!isAuthorization()) {
			return;
		}
		mReplyContent = mEditeFloor.getText().toString().trim();
		// A group id is present only once a floor has loaded; empty text and a missing group id
		// both end in the same empty-content toast.
		if (!TextUtils.isEmpty(mReplyContent) && mFloorDetails.getGroupId()!= null) {
			showProgress();
			SavaReplyFloor.getInstance(this).DoReplyOwnerFloor(
					mFloorDetails.getTId(), ComId,mFloorDetails.getGroupId() , mFloorDetails.getFansNo(),
					mReplyContent, new ApiCallback<NothingBean>() {

						@Override
						public void onSuccess(NothingBean result) {
							dissProgress();
							// The new reply is built locally from cached user info and a fixed
							// creation-time text; the name comes from the display name in the
							// patient version, otherwise from the partner name.
							CommentBean commentBean = new CommentBean();
							if (MedicalDisplayUtils.isPatientVersion(CommentTieziFloorActivity.this)) {
								commentBean.setNickName(UserInfoCache.getDisplayName());
							} else {
								commentBean.setNickName(UserInfoCache.getPartnerName());
							}
							commentBean.setTopicBody(mReplyContent);
							commentBean.setCreateTime("刚刚");
							commentBean.setFansNo(UserInfoCache.getUserId());
							mDataArrayList.add(commentBean);
							mTieziFloorAdapter.notifyDataSetChanged();
							// Scrolls to the reply just appended at the end of the list.
							lvComment.setSelection(mDataArrayList.size() - 1); //刷新后，定位到最后一条
							mEditeFloor.setText("");
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditeFloor.getWindowToken(), 0);
							showToastShort("评论成功");
						}

						@Override
						public void onFailure(final Result<NothingBean> result) {
							dissProgress();
							if(!TextUtils.isEmpty(result.text)){
								// When the failure text equals this specific server message, a
								// dialog offers to join the circle; any other non-empty text is
								// shown as a toast. Joining does not resend the reply.
								if("关注圈子后再回帖吧!".equals(result.text)) {
									showDialog("加入圈子后才能回帖哦", "加入", "取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											showProgress();
											DoCircleAttention.getInstance(
													CommentTieziFloorActivity.this).doOperate(
													DoCircleAttention.DO_ATTENTION_CIRCLE_URL,
													mFloorDetails.getGroupId(), new ApiCallback<NothingBean>() {

														@Override
														public void onSuccess(NothingBean result) {
															dissProgress();
															showToastShort("加入圈子成功");
															// Raises the refresh flags of four other screens so
															// they reload after the membership change.
															CircleContentActivity.shouldRefresh = true;
															CircleTieziDetailsActivity.shouldRefresh = true;
															CircleFragment.shouldRefresh = true;
															CircleListActivity.shouldRefresh = true;
														}

														@Override
														public void onFailure(final Result<NothingBean> result) {
															dissProgress();
															// The toast is posted to the UI thread.
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	showToastShort(result.text);
																}
															});
														}
													});
										}
									});
								}else if(!TextUtils.isEmpty(result.text)) {
									showToastShort(result.text);
								}
							}
						}
					});
		} else {
			showToastShort("输入的内容不能为空");
		}
	}

	/**
	 * Fills the header from mFloorDetails; the title and the position label both use the floor
	 * number.
	 */
	private void setFloorHeader() {
		mReplyHeaderView.setVisibility(View.VISIBLE);
		setTitle(mFloorDetails.getFloorNo() + "楼");
		mNicekname.setText(mFloorDetails.getNickName());
		mTieziFloorPostion.setText("第" + mFloorDetails.getFloorNo() + "楼");
		mTieziReplyTime.setText(mFloorDetails.getCreateTime());
		ImageUtil.displayRound(
				CommonUtils.RandomSuffix(mFloorDetails.getFansFace()),
				mFloorHeader);
		if (!TextUtils.isEmpty(mFloorDetails.getTopicBody())) {
			mFloorContent.setVisibility(View.VISIBLE);
			mFloorContent.setText(mFloorDetails.getTopicBody());
		}
		List<ImageBean> images = new ArrayList<ImageBean>(0);
		// The list holds the floor's picture, if it has one.
		if (!TextUtils.isEmpty(mFloorDetails.getTopicBodyImages())) {
			images.add(new ImageBean(mFloorDetails.getTopicBodyImages(),mFloorDetails.getImageWidth() , mFloorDetails.getImageHeight()));
		}
		// The header is reused across refreshes, so old picture views are removed before adding
		// and the layout is hidden when there is no picture.
		if (images.size() > 0) {
			mFlowlaytout.setVisibility(View.VISIBLE);
			mFlowlaytout.removeAllViews();
			if (images.size() == 1) {
				ImageBean imageBean = images.get(0);
				
				// Example with sw = 700: a zero width gives 680 wide with wrap height; 800x400
				// gives 680x340; 300x600 gives 280 wide and 280*600/300 = 560 high.
				if(imageBean.getWidth() <= 0){
					paramsImg = new ViewGroup.LayoutParams(sw - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
				}else if(imageBean.getWidth() >= imageBean.getHeight()){
					paramsImg = new ViewGroup.LayoutParams(sw - 20, (sw - 20)*imageBean.getHeight()/imageBean.getWidth());
				}else {
					paramsImg = new ViewGroup.LayoutParams(sw *2/5 ,(sw *2/5 )*imageBean.getHeight()/imageBean.getWidth());
				}
				String url = CommonUtils.getSLYimgUrl(images.get(0)
						.getUrl());
				addImageView(mFlowlaytout, url, paramsImg, getLayoutInflater(),
						images, 0);
			}else {
				paramsImg = new ViewGroup.LayoutParams(sw / 3, sw / 3);
				for (int i = 0; i < images.size(); i++) {
					String url = CommonUtils.getSLZimgUrl(images.get(i).getUrl());
					if(url != null && url.length() > 0){
						addImageView(mFlowlaytout, url, paramsImg, getLayoutInflater(),
								images, 0);
					}
				}
			}

		} else {
			mFlowlaytout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 添加一张图片，点击后打开图片浏览页
	 */
	private void addImageView(FlowLayout mFlowlaytout, String imageUrl,
			ViewGroup.LayoutParams params, LayoutInflater layoutInflater,
			final List<ImageBean> images, final int position) {
		// Each call passes position 0, so the gallery opens at the first picture of the list.
		ImageView mFloorPicImageView = (ImageView) layoutInflater.inflate(
				R.layout.weixiu_image_layout, null);
		mFloorPicImageView.setLayoutParams(params);
		ImageUtil.display(imageUrl, mFloorPicImageView);
		mFloorPicImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(CommentTieziFloorActivity.this,
						PicGalleryActivity.class);
				// The list comes from setFloorHeader as an ArrayList, which is Serializable.
				intent.putExtra("imgList", (Serializable) images);
				intent.putExtra("curPos", position);
				startActivity(intent);
			}
		});
		mFlowlaytout.addView(mFloorPicImageView);
	}
	
	/**
	 * Message 10 carries a String in obj: the editor is focused, the keyboard toggled and the text
	 * placed with the cursor after its last character. Any other what is ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				mEditeFloor.requestFocus();
				(( InputMethodManager ) CommentTieziFloorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mEditeFloor.setText((String)msg.obj);
				mEditeFloor.setSelection(((String)msg.obj).length());
				break;

			default:
				break;
			}
		}
		
	};


}
