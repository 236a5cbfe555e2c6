/*
 * Shows one post: a header view with the owner's post (title, counts, avatar, images) sits above a
 * pull-to-refresh list of replies, which can be viewed in four modes, each with its own list and
 * adapter. TIEZI_FLAG holds the selected mode. Every GetCircleTieziData request captures the mode
 * and offset it was sent with, and its response goes through applyTieziData, which merges replies
 * only when that mode is still selected and otherwise refreshes just the header. A title-bar
 * toggle slides a banner of mode entries in and out, and the public click handlers switch modes
 * through setTieziData. Long-press deletion and the reply screen's result both edit the cached
 * lists in place instead of reloading them.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleTieziDetailsAdapter;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.ReplyItem;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziDetails;
import cn.com.zenlevio.circle.domain.TieziDetailsManager;
import cn.com.zenlevio.circle.domain.TieziOwner;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleAttention;
import cn.com.zenlevio.circle.net.DoDeleteTieziReply;
import cn.com.zenlevio.circle.net.GetCircleTieziData;
import cn.com.zenlevio.circle.net.GetReplayTieziItem;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.view.FlowLayout;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleTieziDetailsActivity extends XBaseActivity {
    /**
     * Width available for header images: screen width minus the tiezi_pic_width dimension, set
     * once in init. For example, a 1080 px screen and a 120 px dimension give 960.
     */
    private int sw;
    private LinearLayout lvTieziHeaderDown;
    private ImageView mTieziHeaderTriangle;
    private LinearLayout mTieziHeaderBanner;
    private Animation translateDown;
    private Animation translateUp;
    private Animation animDown;
    private Animation animUp;
    private TextView mCTieziHeader;
    private LinearLayout lvTieziOwnerAll;
    private TextView mTieziTitle;
    private TextView mTieziCroupName;
    private TextView mTieziCommentCount;
    private TextView mTieziOwnerNickname;
    private TextView mTieziFloorNo;
    private TextView mTieziCreateTime;
    private TextView mTieziContent;
    private TextView mOwnerDesignationName;
    private TextView mOwnerPraiseCount;
    private TextView mOwnerBrowseCount;
    private ImageView mSex;
    private ImageView mOwnerAvater;
    private FlowLayout mFlowLayout;
    private ViewGroup.LayoutParams paramsImg;

    private AbPullListView mCircleTieziDetailsListview;

    /**
     * Each adapter is bound in init to one of the four lists below. Switching modes only swaps
     * which adapter the list view uses, so each mode's replies stay cached.
     */
    private CircleTieziDetailsAdapter mTieziAllAdapter;//所有
    private CircleTieziDetailsAdapter mTieziOwnerAdapter;//楼主
    private CircleTieziDetailsAdapter mTieziPicsAdapter;//美图
    private CircleTieziDetailsAdapter mTieziOwnerAdapterFlashback;

    private ArrayList<TieziDetails> mTieziAll;//所有
    private ArrayList<TieziDetails> mOwnerTiezi;//楼主
    private ArrayList<TieziDetails> mTieziPics;//美图
    private ArrayList<TieziDetails> mTieziFlashback;

    /**
     * Holds the post owner's data (tieba). The header, the avatar click, deletion, joining and
     * replying all read it, and it stays without a tieba until the first response that carries
     * one.
     */
    public TieziDetailsManager mTieziDetailsManager;//帖子详细信息
    private TextView mPraiseCount;
    private TextView mReplyOwnerFloor;

    private String mTieziID;

    /**
     * These mode values are also passed as the mode argument of GetCircleTieziData.getData, so
     * TIEZI_ALL being 0 matches the 0 the initial load sends.
     */
    private final int TIEZI_ALL=0;//所有
    private final int TIEZI_OWNER=1;//楼主
    private final int TIEZI_PIC=2;//美图
    private final int TIEZI_FLASHBACK=3;//回顾
    /**
     * Currently selected mode. Only the four *_click handlers change it, and every switch that
     * picks a list or adapter keys on it.
     */
    private int TIEZI_FLAG=0;
    /**
     * Holds an item offset, not a page number: load-more and setTieziData set it to the current
     * list's size, and refresh resets it to 0.
     */
    private int page=0;
    private int size=15;
    /**
     * Static, so it is shared by every instance. onResume reads it and resets it to false.
     */
    public static boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept ahead of setContentView, because Android accepts window feature requests only
        // before the content view is set.
        requestWindowNoTitle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cilrcle_details_layout);
        // Must run before the request below, because the callbacks use the lists, adapters and
        // header views that init creates.
        init();

        showProgress();
        // The post id from the "TieziID" extra, or an empty string when it is absent. Every later
        // request reuses it.
        mTieziID= getIntent().getExtras().getString("TieziID","");
        // First load, sent as mode 0 (all) with offset 0. If the user has switched modes before it
        // returns, applyTieziData keeps only the header part.
        GetCircleTieziData.getInstance(this).getData(mTieziID,0,page,new ApiCallback<TieziDetailsManager>() {
            @Override
            public void onSuccess(TieziDetailsManager result) {
                dissProgress();
                applyTieziData(result, TIEZI_ALL, 0);
            }
            @Override
            public void onFailure(Result<TieziDetailsManager> error) {
                dissProgress();
            }
        });
    }

    /**
     * Applies a response to the header and to the selected mode's list. requestPage is the offset
     * the request was sent with. For example, with 15 replies cached, a load-more sends offset 15
     * and a reply of 10 items grows the list to 25. A refresh sends 0, so the list is cleared
     * first and then refilled.
     */
    public void setCircleTieziData(TieziDetailsManager bean, int requestPage){
        if (bean!=null){
            if (bean.getTieba()!=null){
                mTieziDetailsManager.setTieba(bean.getTieba());
                // setTieziOwnerLayout reads mTieziDetailsManager.tieba, so setTieba has to come
                // first.
                setTieziOwnerLayout();
                lvTieziOwnerAll.setVisibility(View.VISIBLE);
            }
            // Only a first-page response (offset 0) clears anything. It clears just the list of
            // the mode selected when the response arrives, and the other cached lists are kept.
            if (requestPage == 0) {
                if(!mTieziAll.isEmpty() || !mOwnerTiezi.isEmpty() || !mTieziPics.isEmpty() || !mTieziFlashback.isEmpty()){
                    switch (TIEZI_FLAG){
                        case TIEZI_ALL:
                            mTieziAll.clear();
                            break;
                        case TIEZI_OWNER:
                            mOwnerTiezi.clear();
                            break;
                        case TIEZI_PIC:
                            mTieziPics.clear();
                            break;
                        case TIEZI_FLASHBACK:
                            mTieziFlashback.clear();
                            break;
                    }
                }
            }
            // A null or empty result leaves every list as it is. New items go into the list of the
            // mode selected when the response arrives, which the callers check is still the mode
            // the request was sent for.
            if (bean.getTie()!=null && bean.getTie().size()>0){
                switch (TIEZI_FLAG){
                    case  TIEZI_ALL:
                        mTieziAll.addAll(bean.getTie());
                        // Hands the grown list back to the adapter that was built over it in init.
                        mTieziAllAdapter.setTieziList(mTieziAll);
                        break;
                    case  TIEZI_OWNER:
                        mOwnerTiezi.addAll(bean.getTie());
                        mTieziOwnerAdapter.setTieziList(mOwnerTiezi);
                        break;
                    case  TIEZI_PIC:
                        mTieziPics.addAll(bean.getTie());
                        mTieziPicsAdapter.setTieziList(mTieziPics);
                        break;
                    case  TIEZI_FLASHBACK:
                        mTieziFlashback.addAll(bean.getTie());
                        mTieziOwnerAdapterFlashback.setTieziList(mTieziFlashback);
                        break;
                }
            }
        }
    }

    /**
     * Drops replies that were requested for a mode that is no longer selected. flag is the mode
     * captured when the request was sent. Example: the owner list is requested with flag 1, then
     * the user switches to pictures (TIEZI_FLAG 2) before it returns. The owner replies are then
     * not added to the picture list; only the header is refreshed. The owner list stays empty, so
     * selecting owner mode again makes setTieziData request it anew.
     */
    private void applyTieziData(TieziDetailsManager result, int flag, int requestPage){
        if (flag == TIEZI_FLAG){
            setCircleTieziData(result, requestPage);
        } else if (result != null && result.getTieba() != null){
            mTieziDetailsManager.setTieba(result.getTieba());
            setTieziOwnerLayout();
            lvTieziOwnerAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the lists first, because the adapters keep references to them. Then it builds the
     * header view, the list listeners and the banner animations.
     */
    private void init() {
        mTieziAll = new ArrayList<TieziDetails>(0);
        mOwnerTiezi = new ArrayList<TieziDetails>(0);
        mTieziPics=new  ArrayList<TieziDetails>(0);
        mTieziFlashback=new  ArrayList<TieziDetails>(0);

        // sw ends up as the screen width minus tiezi_pic_width. Every image size in
        // setTieziOwnerLayout is derived from it.
        sw= CommonUtils.getScreenWidth(this);
        int twp= (int) getResources().getDimensionPixelSize(R.dimen.tiezi_pic_width);
        sw=sw-twp;
        lvTieziHeaderDown= (LinearLayout) findViewById(R.id.ll_titlebar_mid);
        mTieziDetailsManager=new TieziDetailsManager();
        mCTieziHeader= (TextView) findViewById(R.id.titleName);
        mCTieziHeader.setText(R.string.tiezi_all_title);
        mTieziHeaderTriangle= (ImageView) findViewById(R.id.iv_titlebar_midimg);
        mTieziHeaderTriangle.setImageResource(R.drawable.arrow_down);
        mCircleTieziDetailsListview= (AbPullListView) findViewById(R.id.lv_tiezi_list);

        mTieziAllAdapter=new CircleTieziDetailsAdapter(this, R.layout.tiezi_des_item,mTieziAll);
        mTieziOwnerAdapter=new CircleTieziDetailsAdapter(this, R.layout.tiezi_des_item,mOwnerTiezi);
        mTieziPicsAdapter=new CircleTieziDetailsAdapter(this, R.layout.tiezi_des_item,mTieziPics);
        mTieziOwnerAdapterFlashback = new CircleTieziDetailsAdapter(this,R.layout.tiezi_des_item,mTieziFlashback);

        // The owner's post is inflated without a parent and added as a list header, so it scrolls
        // with the replies and takes list positions ahead of them.
        final View view = LayoutInflater.from(this).inflate(R.layout.tiezi_owner, null);
        lvTieziOwnerAll= (LinearLayout) view.findViewById(R.id.tiezi_owner_all);
        mTieziTitle= (TextView) view.findViewById(R.id.tiezi_title);
        mTieziCroupName= (TextView) view.findViewById(R.id.circle_name);
        mTieziCommentCount= (TextView) view.findViewById(R.id.tiezi_comment_count);
        mTieziOwnerNickname= (TextView) view.findViewById(R.id.owner_nickname);
        mTieziFloorNo= (TextView) view.findViewById(R.id.tiezi_ranking);
        mTieziCreateTime= (TextView) view.findViewById(R.id.tiezi_time);
        mTieziContent= (TextView) view.findViewById(R.id.tiezi_owner_content);
        mOwnerDesignationName= (TextView) view.findViewById(R.id.tiezi_designation);
        mSex= (ImageView) view.findViewById(R.id.owner_sex);
        mOwnerAvater= (ImageView) view.findViewById(R.id.iv_owner_avater);
        mFlowLayout= (FlowLayout) view.findViewById(R.id.flowlaytou);
        mOwnerBrowseCount= (TextView) view.findViewById(R.id.tiezi_browse_count);
        mCircleTieziDetailsListview.addHeaderView(view);
        mOwnerPraiseCount=(TextView) view.findViewById(R.id.tiezi_praise_count_icon);
        // Opens the owner's profile through CommonUtils.JumpToActivity with the fans number and
        // user type. It does nothing until a tieba has been loaded.
        mOwnerAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTieziDetailsManager.getTieba()!=null){
                    CommonUtils.JumpToActivity(CircleTieziDetailsActivity.this,mTieziDetailsManager.getTieba().getFansNo(),mTieziDetailsManager.getTieba().getUserType());
                }
            }
        });
        mCircleTieziDetailsListview.setPullLoadEnable(true);
        mCircleTieziDetailsListview.setPullRefreshEnable(true);
        // Starts on the all-replies adapter, which matches the initial TIEZI_FLAG of 0.
        mCircleTieziDetailsListview.setAdapter(mTieziAllAdapter);
        mCircleTieziDetailsListview.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts from offset 0, so setCircleTieziData clears the current
                // mode's list before adding the reply. The mode is captured so that a late
                // response for another mode is discarded.
                page=0;
                final int flag = TIEZI_FLAG;
                GetCircleTieziData.getInstance(CircleTieziDetailsActivity.this).getData(mTieziID,flag,page,new ApiCallback<TieziDetailsManager>() {
                    @Override
                    public void onSuccess(TieziDetailsManager result) {
                        // Both stop calls run on success and on failure, so the list's loading
                        // indicator ends either way.
                        mCircleTieziDetailsListview.stopLoadMore();
                        mCircleTieziDetailsListview.stopRefresh();
                        applyTieziData(result, flag, 0);
                    }

                    @Override
                    public void onFailure(Result<TieziDetailsManager> error) {
                        mCircleTieziDetailsListview.stopLoadMore();
                        mCircleTieziDetailsListview.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // The next offset is the number of replies already cached for the current mode.
                // For example, 30 cached replies make the request start at 30.
                switch (TIEZI_FLAG){
                    case TIEZI_ALL:
                        page=mTieziAll.size();
                        break;
                    case TIEZI_OWNER:
                        page=mOwnerTiezi.size();
                        break;
                    case TIEZI_PIC:
                        page=mTieziPics.size();
                        break;
                    case TIEZI_FLASHBACK:
                        page=mTieziFlashback.size();
                        break;
                }
                final int flag = TIEZI_FLAG;
                // Captured as a final copy because refresh or a mode switch can change page before
                // the response arrives. A non-zero offset makes setCircleTieziData append without
                // clearing.
                final int offset = page;
                GetCircleTieziData.getInstance(CircleTieziDetailsActivity.this).getData(mTieziID,flag,page,new ApiCallback<TieziDetailsManager>() {
                    @Override
                    public void onSuccess(TieziDetailsManager result) {
                        mCircleTieziDetailsListview.stopLoadMore();
                        mCircleTieziDetailsListview.stopRefresh();
                        applyTieziData(result, flag, offset);
                    }

                    @Override
                    public void onFailure(Result<TieziDetailsManager> error) {
                        mCircleTieziDetailsListview.stopLoadMore();
                        mCircleTieziDetailsListview.stopRefresh();
                    }
                });
            }
        });
        // Deletion is allowed once a tieba is loaded, and only when its GHostType is 0 or the
        // logged-in user id equals the post's fans number.
        mCircleTieziDetailsListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mTieziDetailsManager.getTieba() != null && (mTieziDetailsManager.getTieba().getGHostType() == 0 || UserInfoCache.getUserId().equals(mTieziDetailsManager.getTieba().getFansNo()))){
                    // Subtracts 2 to turn the list position into an index into the current mode's
                    // list. Positions below that are ignored.
                    int p = position - 2;
                    if (p >= 0){
                        switch (TIEZI_FLAG){
                            case TIEZI_ALL:
                                // Stored in a field because the dialog's click callback and
                                // changeData both read it later.
                                pickedReply = mTieziAll.get(p);
                                break;
                            case TIEZI_OWNER:
                                pickedReply = mOwnerTiezi.get(p);
                                break;
                            case TIEZI_PIC:
                                pickedReply = mTieziPics.get(p);
                                break;
                            case TIEZI_FLASHBACK:
                                pickedReply = mTieziFlashback.get(p);
                                break;
                        }
                        if (pickedReply != null){
                            showDialog("删除\n" + pickedReply.getTopicBody(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgress();
                                    // Sends the circle's group id and the reply's comId. On
                                    // success changeData removes the reply locally instead of
                                    // reloading the list.
                                    DoDeleteTieziReply.getInstance(CircleTieziDetailsActivity.this).doOperate(mTieziDetailsManager.getTieba().getGroupId(),pickedReply.getComId(),new ApiCallback<NothingBean>() {
                                        @Override
                                        public void onSuccess(NothingBean result) {
                                            dissProgress();
                                            changeData();
                                        }

                                        @Override
                                        public void onFailure(Result<NothingBean> error) {
                                            dissProgress();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // Returning true consumes the long press even when nothing was picked, so no item
                // click follows it.
                return true;
            }
        });
        // The banner's params are full width and one title-bar height tall. The animation
        // listeners move it by switching topMargin between this height and 0.
        final int topMargin= (int) getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        final FrameLayout.LayoutParams flParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topMargin);
        translateDown= AnimationUtils.loadAnimation(this, R.anim.translate_down);
        translateUp=AnimationUtils.loadAnimation(this, R.anim.translate_up);
        animDown=AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        animUp=AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        // The four mode entries start unclickable because the banner starts hidden. Only the end
        // of translateDown makes them clickable.
        final LinearLayout llAll = (LinearLayout) findViewById(R.id.tiezi_all);
        final LinearLayout llOwner = (LinearLayout) findViewById(R.id.tiezi_owner);
        final LinearLayout llPic = (LinearLayout) findViewById(R.id.tiezi_pic);
        final LinearLayout ltlashback = (LinearLayout) findViewById(R.id.tiezi_flashback);
        mTieziHeaderBanner= (LinearLayout) findViewById(R.id.tiezi_header_banner);
        llAll.setClickable(false);
        llOwner.setClickable(false);
        llPic.setClickable(false);
        ltlashback.setClickable(false);
        // A true tag means the next toggle click opens the banner. Each click flips it, and the
        // *_click handlers set it back to true when they close the banner.
        lvTieziHeaderDown.setTag(true);
        lvTieziHeaderDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag= (Boolean) lvTieziHeaderDown.getTag();
                if (flag){
                    mTieziHeaderBanner.startAnimation(translateDown);
                    mTieziHeaderTriangle.startAnimation(animUp);
                }else {
                    mTieziHeaderBanner.startAnimation(translateUp);
                    mTieziHeaderTriangle.startAnimation(animDown);
                }
                lvTieziHeaderDown.setTag(!flag);
            }
        });

        // A view animation moves only the drawing, not the layout. So when the slide ends, the
        // animation is cleared and topMargin is set, which makes the move real. The toggle is
        // unclickable while the animation runs, so slides can't overlap.
        translateDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lvTieziHeaderDown.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTieziHeaderBanner.clearAnimation();
                flParams.topMargin = topMargin;
                mTieziHeaderBanner.setLayoutParams(flParams);
                lvTieziHeaderDown.setClickable(true);
                llAll.setClickable(true);
                llOwner.setClickable(true);
                llPic.setClickable(true);
                ltlashback.setClickable(true);
            }
        });
        // Mirror of the listener above: the banner returns to topMargin 0 and its four entries
        // become unclickable again.
        translateUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lvTieziHeaderDown.setClickable(false);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mTieziHeaderBanner.clearAnimation();
                flParams.topMargin = 0;
                mTieziHeaderBanner.setLayoutParams(flParams);
                lvTieziHeaderDown.setClickable(true);
                llAll.setClickable(false);
                llOwner.setClickable(false);
                llPic.setClickable(false);
                ltlashback.setClickable(false);
            }
        });
        $(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The reply chosen by the last long press. changeData assumes it is set.
     */
    private TieziDetails pickedReply = null;
    /**
     * Removes the deleted reply, matched by comId, from all four cached lists and notifies the
     * adapter of each list that changed, so no mode still shows it.
     */
    private void changeData(){
        for(int i = 0; i < mTieziAll.size(); i++){
            if (mTieziAll.get(i).getComId() == pickedReply.getComId()){
                mTieziAll.remove(i);
                mTieziAllAdapter.notifyDataSetChanged();
            }
        }
        for(int i = 0; i < mOwnerTiezi.size(); i++){
            if (mOwnerTiezi.get(i).getComId() == pickedReply.getComId()){
                mOwnerTiezi.remove(i);
                mTieziOwnerAdapter.notifyDataSetChanged();
            }
        }
        for(int i = 0; i < mTieziPics.size(); i++){
            if (mTieziPics.get(i).getComId() == pickedReply.getComId()){
                mTieziPics.remove(i);
                mTieziPicsAdapter.notifyDataSetChanged();
            }
        }
        for(int i = 0; i < mTieziFlashback.size(); i++){
            if (mTieziFlashback.get(i).getComId() == pickedReply.getComId()){
                mTieziFlashback.remove(i);
                mTieziOwnerAdapterFlashback.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the header from tieba. Callers invoke it only after storing a non-null tieba.
     */
    private void setTieziOwnerLayout(){
        TieziOwner bean=mTieziDetailsManager.tieba;
        mTieziTitle.setText(bean.getTitle());
        mTieziCroupName.setText(bean.getGroupName()+" >");
        mTieziCommentCount.setText(bean.getCommentAmount());
        mTieziOwnerNickname.setText(bean.getNickName());
        mTieziCreateTime.setText(bean.getCreateTime());
        mTieziContent.setText(bean.getTopicBody());
        mOwnerDesignationName.setText(bean.getLeveLName());
        // Concatenating with an empty string makes setText use its CharSequence overload. The int
        // overload would look the value up as a string resource.
        mOwnerPraiseCount.setText(""+bean.getLoveAmount());
        mOwnerBrowseCount.setText(""+bean.getViewAmount());
        // Without a face URL, the default_avatar resource id, in string form, goes to
        // ImageUtil.displayRound.
        if (TextUtils.isEmpty(bean.getFansFace())){
            ImageUtil.displayRound(String.valueOf(R.drawable.default_avatar), mOwnerAvater);
        }else {
            ImageUtil.displayRound(CommonUtils.RandomSuffix(bean.getFansFace()), mOwnerAvater);
        }
        // Only the exact value "男" selects the male icon. Any other value, null included, shows
        // the female icon.
        if("男".equals(bean.getFansSex()))
            mSex.setImageResource(R.drawable.icon_male);
        else
            mSex.setImageResource(R.drawable.icon_female);
        final List<ImageBean> mImgList;
        mImgList=bean.getTopicBodyImages();
        if (mImgList!=null && mImgList.size()>0){
            // Cleared before images are added, so repeated header updates (each refresh that
            // carries a tieba) don't stack duplicate images.
            mFlowLayout.removeAllViews();
            mFlowLayout.setVisibility(View.VISIBLE);

            if(mImgList.size()==1){//一张图，根据图片比例显示尺寸

                ImageBean image=mImgList.get(0);
                // One image is sized by its aspect ratio, using integer math. A width of 0 or less
                // (unknown) gives sw-20 wide with wrapped height, and it also keeps the division
                // below from dividing by zero. With sw 960, an 800x600 image gets 940x705. A
                // 600x900 image gets 960*2/5 = 384 wide and 384*900/600 = 576 high.
                if(image.getWidth()<=0)
                    paramsImg=new ViewGroup.LayoutParams(sw-20, ViewGroup.LayoutParams.WRAP_CONTENT);
                else if(image.getWidth()>= image.getHeight())
                    paramsImg=new ViewGroup.LayoutParams(sw-20, (sw-20)*image.getHeight()/ image.getWidth());
                else
                    paramsImg=new ViewGroup.LayoutParams(sw*2/5, sw*2/5*image.getHeight()/ image.getWidth());

                String picUrl=CommonUtils.getSLYimgUrl(mImgList.get(0).getUrl());
                addImageView(mFlowLayout, picUrl,paramsImg,getLayoutInflater(),mImgList,0);//添加图片
            }else{
                // Several images become square thumbnails a third of sw wide. For example, sw 960
                // gives 320x320, and the FlowLayout wraps them into rows. All the thumbnails share
                // this one params object.
                paramsImg=new ViewGroup.LayoutParams(sw/3,sw/3);

                for(int i=0;i<mImgList.size();i++){//多张图，显示缩略图
                    String picUrl=CommonUtils.getSLZimgUrl(mImgList.get(i).getUrl());
                    // Entries whose URL comes back null or empty are skipped. The original index i
                    // is still passed, so the gallery opens on the tapped image.
                    if (picUrl!=null && picUrl.length()>0){
                        addImageView(mFlowLayout, picUrl,paramsImg,getLayoutInflater(),mImgList,i);//添加图片
                    }
                }
            }
        }else{
            mFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the banner, resets the toggle tag and selects all-replies mode. setTieziData then
     * swaps the adapter and loads the first page only if that list is empty.
     */
    public void all_click(View view){
        mCTieziHeader.setText(R.string.title_circle_quanbu);
        mTieziHeaderBanner.startAnimation(translateUp);
        mTieziHeaderTriangle.startAnimation(animDown);
        lvTieziHeaderDown.setTag(true);
        TIEZI_FLAG=TIEZI_ALL;
        setTieziData();
    }

    /**
     * Same steps as all_click, for owner mode.
     */
    public void owner_click(View view){
        mCTieziHeader.setText(R.string.title_circle_tiezi_owner);
        mTieziHeaderBanner.startAnimation(translateUp);
        mTieziHeaderTriangle.startAnimation(animDown);
        lvTieziHeaderDown.setTag(true);
        TIEZI_FLAG=TIEZI_OWNER;
        setTieziData();
    }
    /**
     * Same steps as all_click, for picture mode.
     */
    public void pic_click(View view){
        mCTieziHeader.setText(R.string.title_circle_tiezi_pic);
        mTieziHeaderBanner.startAnimation(translateUp);
        mTieziHeaderTriangle.startAnimation(animDown);
        lvTieziHeaderDown.setTag(true);
        TIEZI_FLAG=TIEZI_PIC;
        setTieziData();
    }

    /**
     * Same steps as all_click, for the TIEZI_FLASHBACK mode.
     */
    public void flashback_click(View view){
        mCTieziHeader.setText(R.string.title_circle_tiezi_flashback);
        mTieziHeaderBanner.startAnimation(translateUp);
        mTieziHeaderTriangle.startAnimation(animDown);
        lvTieziHeaderDown.setTag(true);
        TIEZI_FLAG=TIEZI_FLASHBACK;
        setTieziData();
    }

    /**
     * Does nothing until the user is authorized and a tieba is loaded. When AttTpye is 0, the user
     * is first asked to join the circle. Otherwise the reply screen opens.
     */
    public void comment_circle_tiezi(View view){
        if(!isAuthorization() || mTieziDetailsManager.getTieba() == null){
            return;
        }
        if (mTieziDetailsManager.getTieba().getAttTpye() == 0) {
            showDialog("加入圈子后才能回帖哦", "加入", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissDialog();
                    showProgress();
                    DoCircleAttention.getInstance(CircleTieziDetailsActivity.this).doOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL, mTieziDetailsManager.getTieba().getGroupId(),new ApiCallback<NothingBean>() {
                        @Override
                        public void onSuccess(NothingBean result) {
                            dissProgress();
                            // On a successful join, AttTpye is set to 1 locally, so the next tap
                            // goes straight to the reply screen. The static shouldRefresh flags of
                            // three other screens are also set.
                            mTieziDetailsManager.getTieba().setAttTpye(1);
                            showToastShort("加入圈子成功");
                            CircleContentActivity.shouldRefresh = true;
                            CircleFragment.shouldRefresh = true;
                            CircleListActivity.shouldRefresh = true;
                        }

                        @Override
                        public void onFailure(final Result<NothingBean> error) {
                            dissProgress();
                            if (!TextUtils.isEmpty(error.text)){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastShort(error.text);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } else {
            // Passes the tieba as "owner_floor". Request code 6 is the one onActivityResult checks
            // before appending the new reply.
            Intent intent=new Intent(this,ReplyOwnerTieziActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("owner_floor", mTieziDetailsManager.getTieba());
            intent.putExtras(bundle);
            startActivityForResult(intent,6);
        }
    }

    public void circle_click(View view){
        // With the "shouldFinish" extra absent or true, this just closes the screen. Otherwise it
        // opens CircleContentActivity with the group id as a string.
        if(getIntent().getBooleanExtra("shouldFinish",true)){
            finish();
        }else{
            Intent intent =new Intent(this, CircleContentActivity.class);
            intent.putExtra("groupId",mTieziDetailsManager.getTieba().getGroupId()+"");
            startActivity(intent);
        }
    }

    /**
     * Shows the selected mode's adapter and sets page to that list's size. Only an empty list
     * triggers a request. For example, returning to all mode with 30 cached replies shows the
     * cache with no request.
     */
    private void setTieziData() {
        switch (TIEZI_FLAG) {
            case TIEZI_ALL:
                page = mTieziAll.size();
                mCircleTieziDetailsListview.setAdapter(mTieziAllAdapter);
                break;

            case TIEZI_OWNER:
                page = mOwnerTiezi.size();
                mCircleTieziDetailsListview.setAdapter(mTieziOwnerAdapter);
                break;

            case TIEZI_PIC:
                page = mTieziPics.size();
                mCircleTieziDetailsListview.setAdapter(mTieziPicsAdapter);
                break;
            case TIEZI_FLASHBACK:
                page = mTieziFlashback.size();
                mCircleTieziDetailsListview.setAdapter(mTieziOwnerAdapterFlashback);
                break;
        }
        //数据为空时
        if (page<=0) {
            // Reached only when the list is empty, so page is 0 here and the response is applied
            // as a first page.
            showProgress();
            // This call, like the refresh and load-more calls, passes the current mode where the
            // initial load passes 0.
            final int flag = TIEZI_FLAG;
            GetCircleTieziData.getInstance(CircleTieziDetailsActivity.this).getData(mTieziID, flag, page, new ApiCallback<TieziDetailsManager>() {
                @Override
                public void onSuccess(TieziDetailsManager result) {
                    dissProgress();
                    mCircleTieziDetailsListview.stopLoadMore();
                    mCircleTieziDetailsListview.stopRefresh();
                    applyTieziData(result, flag, 0);
                }

                @Override
                public void onFailure(Result<TieziDetailsManager> error) {
                    dissProgress();
                    mCircleTieziDetailsListview.stopLoadMore();
                    mCircleTieziDetailsListview.stopRefresh();
                }
            });
        }
    }

    /**
     * Runs after super.onDestroy and empties the all, owner and picture lists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTieziAll.clear();
        mOwnerTiezi.clear();
        mTieziPics.clear();
    }

    //添加图片
    private void addImageView(FlowLayout linearLayout, String url, ViewGroup.LayoutParams params,LayoutInflater inflater, final List<ImageBean> imgList, final int index){
        // Each image is inflated from weixiu_image_layout and gets the size computed by
        // setTieziOwnerLayout. A tap opens the gallery.
        ImageView iv = (ImageView)getLayoutInflater().inflate(R.layout.weixiu_image_layout, null);
        iv.setLayoutParams(params);
        ImageUtil.display(url,iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleTieziDetailsActivity.this,PicGalleryActivity.class);
                // Sends the whole image list and the tapped index, so the gallery can page through
                // every image of the post.
                intent.putExtra("imgList",(Serializable)imgList);
                intent.putExtra("curPos",index);
                startActivity(intent);
            }
        });
        linearLayout.addView(iv);
    }

    /**
     * Acts only on results carrying "rublish" set to true for request code 6, the reply screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (data.getExtras().containsKey("rublish")){
                if (data.getExtras().getBoolean("rublish")){
                    switch (requestCode){
                        case 6:
                            // How the new reply is appended depends on the mode. All mode always
                            // appends it. Owner mode appends it only when the current user is the
                            // post owner. Picture mode appends it only when "picUpdata" is true.
                            // In TIEZI_FLASHBACK mode nothing is appended.
                            switch(TIEZI_FLAG){
                                case TIEZI_ALL:
                                    addSendTieziItem();
                                    break;

                                case TIEZI_OWNER:
                                    if (mTieziDetailsManager.tieba != null && UserInfoCache.getUserId().equals(mTieziDetailsManager.tieba.getFansNo())){
                                        addSendTieziItem();
                                    }
                                    break;

                                case TIEZI_PIC:
                                    if (data.getExtras().containsKey("picUpdata")){
                                        if (data.getExtras().getBoolean("picUpdata")){
                                            addSendTieziItem();
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fetches a single ReplyItem and appends its tie to the list of the mode selected when the
     * response arrives, then scrolls to it. This avoids reloading the whole list.
     */
    private void addSendTieziItem(){
        GetReplayTieziItem.getInstance(this).getData(new ApiCallback<ReplyItem>() {
            @Override
            public void onSuccess(ReplyItem result) {
                if (result != null){
                    TieziDetails td = result.getTie();
                    switch(TIEZI_FLAG){
                        case TIEZI_ALL:
                            mTieziAll.add(td);
                            mTieziAllAdapter.notifyDataSetChanged();
                            // Scrolls to the new last row. With 2 header views and 16 replies,
                            // this selects position 2 + 16 - 1 = 17.
                            mCircleTieziDetailsListview.setSelection(mCircleTieziDetailsListview.getHeaderViewsCount() + mTieziAll.size() - 1);
                            break;

                        case TIEZI_OWNER:
                            mOwnerTiezi.add(td);
                            mTieziOwnerAdapter.notifyDataSetChanged();
                            mCircleTieziDetailsListview.setSelection(mCircleTieziDetailsListview.getHeaderViewsCount() + mOwnerTiezi.size() - 1);
                            break;

                        case TIEZI_PIC:
                            mTieziPics.add(td);
                            mTieziPicsAdapter.notifyDataSetChanged();
                            mCircleTieziDetailsListview.setSelection(mCircleTieziDetailsListview.getHeaderViewsCount() + mTieziPics.size() - 1);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Result<ReplyItem> error) {
                if (!TextUtils.isEmpty(error.text)){
                    CircleTieziDetailsActivity.this.showToastShort(error.text);
                }
            }
        });
    }

    /**
     * When the static flag is set, it is reset so it acts only once. The loaded tieba is then
     * marked as joined (AttTpye 1). If no tieba has loaded yet, the flag is still cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh){
            shouldRefresh = false;
            if (mTieziDetailsManager.getTieba() != null){
                mTieziDetailsManager.getTieba().setAttTpye(1);
            }
        }
    }
}
