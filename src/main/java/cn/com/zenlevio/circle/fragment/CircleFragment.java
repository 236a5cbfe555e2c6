/*
 * Shows the circle home page: a list whose header holds an auto-playing banner, a live broadcast
 * card with a minute clock and the top posts, and whose footer links to the circle list. init
 * builds the list, header and footer once the view exists. onResume then calls getData when the
 * static shouldRefresh flag is set, and the response callback fills the header before it sets the
 * list adapter. The live card's clock runs on the fragment's handler: two runnables repost
 * themselves each minute, count up or down in the shared hour and min fields, and send TIMECHANGE
 * so the digits are redrawn. The global CIRCLE_TYPE chooses which circle is loaded, and the title
 * bar button flips it.
 */
package cn.com.zenlevio.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleListActivity;
import cn.com.zenlevio.circle.activity.CircleTieziDetailsActivity;
import cn.com.zenlevio.circle.activity.VideoPlayActivity;
import cn.com.zenlevio.circle.activity.ZhiBoRoomActivity;
import cn.com.zenlevio.circle.adapter.CircleHomePageAdapter;
import cn.com.zenlevio.circle.adapter.ViewFlowAdapter;
import cn.com.zenlevio.circle.domain.BannerBean;
import cn.com.zenlevio.circle.domain.LiveInfoBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.QuanziBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TopTieBaBean;
import cn.com.zenlevio.circle.net.AddTieBaViewCount;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.GetQuanziHomePage;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.widget.CustomerProgressDialog;
import cn.com.zenlevio.circle.widget.viewflow.CircleFlowIndicator;
import cn.com.zenlevio.circle.widget.viewflow.ViewFlow;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.MainSupportActivity;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;

import java.util.List;

public class CircleFragment extends Fragment {
	private ListView lv;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private View headView;
	private int screenWidth;
	private LayoutInflater inflate;
	private CustomerProgressDialog pd;
	private LinearLayout llTopTieziContainer;
	/**
	 * These are handler message codes. TIMECHANGE redraws the hour and minute digits, and
	 * LIVEBEGIN switches the card from counting down to counting up.
	 */
	private final int TIMECHANGE =100;
	private final int LIVEBEGIN = 101;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	/**
	 * During a live broadcast these hold the elapsed hours and minutes; before it they hold the
	 * time left. Only the handler and its two runnables change them.
	 */
	private int min;
	private int hour;
	/**
	 * Set in setLiveInfoView. change compares it with the elapsed seconds, hour*3600+min*60, to
	 * decide when the broadcast is over.
	 */
	private long totalTime;
	private long yikaishiTime;
	private myRun  run;
	private countDownRun cRun;
	/**
	 * The tick length in milliseconds. One tick moves the clock by one minute.
	 */
	private int intervalTime =60000;
	private TextView tvGoZhibo;
	/**
	 * Checked when the go-to-live button is clicked, so the live room only opens while this is
	 * true.
	 */
	boolean IS_LIVING = false; 
	/**
	 * Static, so it is shared by every instance of this fragment and can be set from outside.
	 * onResume reloads data only while it is true and then clears it.
	 */
	public static boolean shouldRefresh = true;
	/**
	 * Message 1 rebuilds the title bar. It can come from the host activity, because onAttach hands
	 * this handler to MainSupportActivity.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				setTitleView();
				break;
			case TIMECHANGE:
				// The old digit views are removed first; otherwise each tick would add another
				// pair of digits next to the last ones.
				if(ll1.getChildCount()!=0){
					ll1.removeAllViews();
				}
				if(ll2.getChildCount()!=0){
					ll2.removeAllViews();
				}
				// Pads to two digits, so 5 minutes shows "05" and 12 shows "12"; hours are padded
				// the same way below.
				if(min<10){
					CommonUtils.addNumberView(getActivity(), "0"+min, ll2);
				}else{
					CommonUtils.addNumberView(getActivity(), ""+min, ll2);
				}
				if(hour<10){
					CommonUtils.addNumberView(getActivity(), "0"+hour, ll1);
				}else{
					CommonUtils.addNumberView(getActivity(), ""+hour, ll1);
				}
				break;
			// Sent by min when the countdown reaches 0:0. The card then shows started, the
			// count-up runnable is created and scheduled if it doesn't exist yet, and the digits
			// are redrawn.
			case LIVEBEGIN:
				IS_LIVING = true;
				tv1.setText("已开始");
				if(run==null){
					run = new myRun();
					handler.postDelayed(run,intervalTime);
				}
				handler.sendEmptyMessage(TIMECHANGE);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that init, setLiveInfoView and setTopTieziView can inflate their rows later.
		inflate = inflater;
		return inflater.inflate(R.layout.circle_main_activity, container,false);
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		shouldRefresh = true;
		// A value of -1 means no circle has been chosen yet. The patient version then starts on
		// circle 0 and any other version on circle 1, with the user type set to match.
		if(CircleConstant.CIRCLE_TYPE == -1){
			if(MedicalDisplayUtils.isPatientVersion(getActivity())){
				CircleConstant.CIRCLE_TYPE = 0;
				CircleConstant.USER_TYPE = 0;
			}else{
				CircleConstant.CIRCLE_TYPE = 1;
				CircleConstant.USER_TYPE = 1;
			}
		}
		// init uses getView, so it has to run here, after onCreateView has returned the layout.
		init();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(shouldRefresh){
			getData();
			shouldRefresh = false;
		}
	}


	/**
	 * 获取服务器端的数据
	 */
	private void getData() {
		// The dialog is created once and reused on every later load, including reloads from the
		// title bar button.
		if(pd == null){
			pd = CustomerProgressDialog.createDialog(getActivity());
		}
		pd.show();
		GetQuanziHomePage.getInstance(getActivity()).getData(CircleConstant.CIRCLE_TYPE,new ApiCallback<QuanziBean>(){

			@Override
			public void onSuccess(QuanziBean bean) {
				pd.dismiss();
				//设置Banner图
				if(bean.getBanner()!=null&&bean.getBanner().size()>0){
					setBannerView(bean.getBanner());
				}
				// Clearing here keeps a reload from stacking a second live card and a second set
				// of top posts under the old ones. The live card is added before the top posts, so
				// it appears above them.
				llTopTieziContainer.removeAllViews();
				if(bean.getLive()!=null){
					setLiveInfoView(bean.getLive());
				}
				//设置置顶帖
				if(bean.getTopTieBa()!=null&&bean.getTopTieBa().size()>0){
					setTopTieziView(bean.getTopTieBa());
				}
				// A new adapter replaces the old one on each load. The header and footer were
				// already added in init, before any adapter is set.
				lv.setAdapter(new CircleHomePageAdapter(getActivity(),R.layout.circle_home_page_group_item,bean.getMygroup()));
			}

			@Override
			public void onFailure(Result<QuanziBean> result) {
				pd.dismiss();
				// The toast appears only when the failure carries a message.
				if(!TextUtils.isEmpty(result.text)){
					Toast.makeText(getActivity(), result.text, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 根据liveInfo设置直播信息的View
	 */
	private void setLiveInfoView(final LiveInfoBean info){
		View view = inflate.inflate(R.layout.live_info_layout, null);
		((TextView)view.findViewById(R.id.tv_liveTitle)).setText(info.getTitle());
		// These fields now point at the new card, so the running timers and handler messages
		// update whichever card was built last.
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tvGoZhibo = (TextView)view.findViewById(R.id.btn_go_zhibo);
		ll1 =(LinearLayout) view.findViewById(R.id.llHourContainer);
		ll2 = (LinearLayout) view.findViewById(R.id.llMinuteContainer);
		totalTime = CommonUtils.dateMin(info.getStartTime(),info.getEndTime());
		tvGoZhibo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(IS_LIVING){
					Intent intent = new Intent(getActivity(),ZhiBoRoomActivity.class);
					intent.putExtra("title",info.getTitle());
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "还未开始", Toast.LENGTH_LONG).show();
				}
			}
		});
		hour = info.getH();
		min = info.getM();
		// A flag of 0 means the broadcast is running, and h and m give the time so far. A flag of
		// 1 means it is upcoming or over: negative h or m marks it over, otherwise they give the
		// time left. For any other flag no timer starts and the labels keep their layout text.
		if(info.getFlag()==0){
			IS_LIVING = true;
			tv1.setText("已开始");
			tv2.setText("小时");
			tv3.setText("分钟");
			if(run==null){
				run = new myRun();
			}
			// Removing before posting keeps repeated loads from queueing two ticks of the same
			// runnable, which would move the clock two minutes per minute.
			handler.removeCallbacks(run);
			handler.postDelayed(run,intervalTime);
			handler.sendEmptyMessage(TIMECHANGE);
		}else{
			if(info.getFlag()==1){
				if(min<0||hour<0){
					IS_LIVING = false;
					tv1.setText("已结束");
					tv2.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					tvGoZhibo.setVisibility(View.GONE);
				}else{
					IS_LIVING = false;
					tv1.setText("还有");
					tv2.setText("小时");
					tv3.setText("分钟");
					if(cRun==null){
						cRun = new countDownRun();
					}
					handler.removeCallbacks(cRun);
					handler.postDelayed(cRun, intervalTime);
					handler.sendEmptyMessage(TIMECHANGE);
				}
			}
		}
		llTopTieziContainer.addView(view);
	}
	/**
	 * Count-up tick used while the broadcast is live.
	 */
	class myRun implements Runnable{
		@Override
		public void run() {
			change();
		}
	}
	/**
	 * Countdown tick used before the broadcast starts.
	 */
	class countDownRun implements Runnable{
		@Override
		public void run() {
			min();
		}
	}
	/**
	 * Adds one minute, with 59 rolling over into the next hour: 1 h 59 min becomes 2 h 0 min. The
	 * new elapsed time is then 2*3600 = 7200 seconds. While that stays at least 0 and below
	 * totalTime, the digits are redrawn and the tick is posted again. Otherwise the card switches
	 * to ended, its clock and button are hidden, and IS_LIVING is cleared.
	 */
	private void change() {
			if(min==59){
				min=0;
				hour++;
			}else{
				min++;
			}
			yikaishiTime = hour*60*60+min*60;
			if(yikaishiTime>=0&&yikaishiTime<totalTime){
				handler.sendEmptyMessage(TIMECHANGE);
				handler.postDelayed(run, intervalTime);
			}else{
				IS_LIVING = false;
				handler.removeCallbacks(run);
				tv1.setText("已结束");
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				tvGoZhibo.setVisibility(View.GONE);
			}
	}
	private void min() {
		// Counts down one minute per tick. When the minutes are already 0 with hours left, one
		// hour is borrowed, e.g. 2 h 0 min becomes 1 h 59 min.
		if(min>0){
			min--;
		}else if(hour>0){
			hour--;
			min=59;
		}
		// Reaching 0:0, for example from 0 h 1 min, sends LIVEBEGIN and stops reposting this
		// runnable, so the count-up tick takes over from there.
		if(hour==0&&min==0){
			handler.sendEmptyMessage(LIVEBEGIN);
			handler.removeCallbacks(cRun);
			return;
		}
		handler.sendEmptyMessage(TIMECHANGE);
		handler.postDelayed(cRun, intervalTime);
	}
	
	/**
	 * 根据List<TopTieBaBean>设置置顶帖的View
	 */
	private void setTopTieziView(List<TopTieBaBean> items) {
		int size = items.size();
		for(int i = 0;i<size;i++){
			View view = inflate.inflate(R.layout.circle_home_header_top_tiezi_item_layout, null);
			final TopTieBaBean item = items.get(i);
			ImageUtil.displayRound(item.getGroupIndexImage(), (ImageView) view.findViewById(R.id.iv_tiezi));
			((TextView)view.findViewById(R.id.tv_tieziTitle)).setText(item.getTitle());
			((TextView)view.findViewById(R.id.tv_tieziAuthor)).setText(item.getNickName());
			((TextView)view.findViewById(R.id.tv_viewCount)).setText(item.getViewAmount());
			((TextView)view.findViewById(R.id.tv_tieziTime)).setText(item.getCreateTime());
			//如果是视频，添加‘播放按钮’
			if(item.getGroupIndex() ==3){
				view.findViewById(R.id.iv_videoPlay).setVisibility(View.VISIBLE);
				view.findViewById(R.id.iv_commentIcon).setVisibility(View.GONE);
				view.findViewById(R.id.tv_commentCount).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.iv_videoPlay).setVisibility(View.GONE);
				view.findViewById(R.id.iv_commentIcon).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.tv_commentCount)).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.tv_commentCount)).setText(item.getCommentAmount());
			}
			// The last row hides its divider. INVISIBLE keeps the divider's space in the layout.
			if(i == size -1){
				view.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//视频点击添加点击次数(不关注返回)
					if(item.getGroupIndex() ==3){
						Intent intent = new Intent(getActivity(),VideoPlayActivity.class);
						intent.putExtra("url",item.getVideoURL());
						getActivity().startActivity(intent);
						AddTieBaViewCount.getInstance(getActivity()).AddViewCount(item.getTId(), new ApiCallback<NothingBean>(){
							@Override
							public void onSuccess(NothingBean resultData) {
								//暂不作任何处理
							}
							@Override
							public void onFailure(Result<NothingBean> resultData) {
								//暂不作任何处理
							}	
						});
					}else{
						Intent intent = new Intent(getActivity(), CircleTieziDetailsActivity.class);
						intent.putExtra("TieziID", item.getTId());
						// Passes false as the shouldFinish extra to the detail page.
						intent.putExtra("shouldFinish", false);
						getActivity().startActivity(intent);
					}
					}
			});
			
			llTopTieziContainer.addView(view);
		}
		
	}

	/**
	 * 设置轮播图
	 */
	private void setBannerView(List<BannerBean> list){
		// The banner is as wide as the screen and half as tall, so a width of 1080 gives a height
		// of 540. screenWidth is set in init, which runs before the first getData.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth, screenWidth / 2);
		viewFlow.setLayoutParams(layoutParams);
		viewFlow.setAdapter(new ViewFlowAdapter(getActivity(), list), 0);
		viewFlow.setCount(list.size());
		viewFlow.setFlowIndicator(indic);
		// The banner auto-advances every 4500 ms and starts at position 3000.
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3000); // 设置初始位置
		// This method runs on every load that has banners, so the timer is stopped before it is
		// started again.
		viewFlow.stopAutoFlowTimer();
		viewFlow.startAutoFlowTimer(); // 启动自动播放

	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only MainSupportActivity gets this handler, which lets it send message 1 to rebuild the
        // title.
        if(activity instanceof MainSupportActivity){
        	((MainSupportActivity)activity).setHandler(handler);
        }
    }
	/**
	 * Repeats the title setup from init. The title shows the current circle, and the right button
	 * offers the other one: circle 0 shows the doctor title with a patient button, and any other
	 * value shows the reverse.
	 */
	private void setTitleView(){
		if(getActivity() instanceof BaseActivity){
			View headerView = ((BaseActivity)(getActivity())).getTitleBarView();
			headerView.findViewById(R.id.imageview_left).setVisibility(View.INVISIBLE);
			if (CircleConstant.CIRCLE_TYPE == 0) {
				((BaseActivity)(getActivity())).setTitle(R.string.title_community_doctor);
				((BaseActivity)(getActivity())).setWindowTitleRight(
						initRightTitleBtn(headerView, R.string.title_community_patient), true);
			} else {
				((BaseActivity)(getActivity())).setTitle(R.string.title_community_patient);
		        ((BaseActivity)(getActivity())).setWindowTitleRight(
		        		initRightTitleBtn(headerView, R.string.title_community_doctor), true);
			}
		}
	}

	private void init() {
		if(getActivity() instanceof BaseActivity){
			View headerView = ((BaseActivity)(getActivity())).getTitleBarView();
			headerView.findViewById(R.id.imageview_left).setVisibility(View.INVISIBLE);
			if (CircleConstant.CIRCLE_TYPE == 0) {
				((BaseActivity)(getActivity())).setTitle(R.string.title_community_doctor);
				((BaseActivity)(getActivity())).setWindowTitleRight(
						initRightTitleBtn(headerView, R.string.title_community_patient), true);
			} else {
				((BaseActivity)(getActivity())).setTitle(R.string.title_community_patient);
		        ((BaseActivity)(getActivity())).setWindowTitleRight(
		        		initRightTitleBtn(headerView, R.string.title_community_doctor), true);
			}
		}
        // getView is non-null here only because init is called from onActivityCreated.
        lv = (ListView) getView().findViewById(R.id.lv_my_attention_group);
        headView = inflate.inflate(R.layout.circle_home_header_layout, null);
        viewFlow = (ViewFlow) headView.findViewById(R.id.vf);
        indic = (CircleFlowIndicator) headView.findViewById(R.id.viewflowindic);
		viewFlow.setListView(lv);
		llTopTieziContainer = (LinearLayout) headView.findViewById(R.id.ll_circleHomeTopTieziContainer);
		View footView = inflate.inflate(R.layout.circle_home_footer_layout, null);
		// The footer button opens the list of all circles.
		footView.findViewById(R.id.btn_doAttentionCircle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CircleListActivity.class);
				getActivity().startActivity(intent);
			}
		});
		lv.addFooterView(footView);
		lv.addHeaderView(headView);
		screenWidth = CommonUtils.getScreenWidth(getActivity());
	}
	/**
	 * Inflates the right-hand title button. Each click flips the global CIRCLE_TYPE between 0 and
	 * 1, swaps the title and button texts to match, and reloads the page for the newly chosen
	 * circle.
	 */
	private View initRightTitleBtn(final View headerView, int stringId) {
		View rightView = LayoutInflater.from(getActivity()).inflate(R.layout.title_right, null);
		final TextView textView = (TextView) rightView.findViewById(R.id.tv_title_view);
		textView.setVisibility(View.VISIBLE);
		textView.setText(stringId);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CircleConstant.CIRCLE_TYPE == 0) {
					((TextView)(headerView.findViewById(R.id.textview_title))).setText(R.string.title_community_patient);
					((TextView)v).setText(R.string.title_community_doctor);
					CircleConstant.CIRCLE_TYPE = 1;
				} else {
					((TextView)(headerView.findViewById(R.id.textview_title))).setText(R.string.title_community_doctor);
					((TextView)v).setText(R.string.title_community_patient);
					CircleConstant.CIRCLE_TYPE = 0;
				}
				getData();
			}
		});
		return rightView;
	}
	
	@Override
	public void onStop() {
	    // Stops the banner from advancing while the fragment is not visible.
	    viewFlow.stopAutoFlowTimer();
	    super.onStop();   
	}
	
	@Override
	public void onDestroy() {
	    // Passing null removes every pending runnable and message, so no clock tick or redraw runs
	    // after the fragment is destroyed.
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}
	
}
