/*
 * Shows one circle's content screen: a paged, pull-to-refresh list of posts under a header with
 * the circle's details, pinned posts and label chips. getData sends the current groupId, page
 * offset, category (allType) and label (lId) to GetCircleContent, and its callback refills the
 * post list, header, labels and pinned section from one GroupIndexBean. A sliding category panel,
 * the label chips and pull/load-more gestures change those request fields and call getData again.
 * When the loaded group has GHostType 0, a long press on a post opens a dialog whose actions go
 * through DoTieziOperate and then reload from offset 0. Following or unfollowing goes through
 * DoCircleAttention, and the static shouldRefresh flags make this and other screens reload in
 * onResume.
 */
package cn.com.zenlevio.circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.CircleContentAdapter;
import cn.com.zenlevio.circle.domain.GroupIndexBean;
import cn.com.zenlevio.circle.domain.GroupInfoBean;
import cn.com.zenlevio.circle.domain.LabelBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleAttention;
import cn.com.zenlevio.circle.net.DoTieziOperate;
import cn.com.zenlevio.circle.net.GetCircleContent;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleContentActivity extends XBaseActivity {
    /**
     * Static, so any instance or other screen can set it; onResume consumes it once, resetting it
     * to false and reloading from offset 0.
     */
    public static boolean shouldRefresh;
    private CircleContentAdapter adapter;
    private Animation animDown;
    private Animation animUp;
    private TextView btnCancle;
    private TextView btnDel;
    private TextView btnJiajing;
    private TextView btnZhiding;
    private Dialog dialog;
    private View dialogView;
    /**
     * Screen width in pixels from CommonUtils; the operate dialog is sized from it.
     */
    private int diaplayWidth;
    private String groupId;
    private GroupInfoBean groupInfo;
    private View headV;
    private HorizontalScrollView hsTags;
    private LayoutInflater inflate;
    private ImageView ivArrow;
    private ImageView ivCircleAttention;
    private List<LabelBean> lList;
    private LinearLayout llCircleClass;
    private LinearLayout llZhiDingContainer;
    private AbPullListView lv;
    /**
     * Index into tList of the post last long-pressed; -1 until a long press has happened.
     */
    private int mSelectPos;
    /**
     * Offset sent with each request rather than a page number: onLoadMore sets it to tList.size(),
     * so with 20 posts loaded the next request asks for 20, while 0 means start over and makes the
     * callback clear tList.
     */
    private int page;
    private List<TieBaBean> tList;
    private View titleBarMidView;
    private Animation translateDown;
    private Animation translateUp;
    private TextView tvCircleState;
    private TextView tvTitle;
    private TextView tvTitleName;
    /**
     * Category sent with every request: 0 for ll_circle_class_all, 1 for ll_circle_class_xinxan, 2
     * for ll_circle_class_jinghua. Being static, one value is shared by every instance of this
     * screen and nothing here resets it.
     */
    public static int allType = 0;
    /**
     * Label filter sent with every request; 0 until a label chip is tapped, after which it stays
     * set through refreshes and category changes.
     */
    private int lId;

    public CircleContentActivity() {
        this.mSelectPos = -1;
        this.page = 0;
        this.lId = 0;
    }

    /**
     * The inflater must be set before init, which uses it to build the title-bar middle view and
     * the list header; the first load then starts at offset 0 with the current allType.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflate = getLayoutInflater();
        setContentView(R.layout.circle_content_activity);
        init();
        getData();
    }

    /**
     * Fetches one chunk of posts for the current groupId, page, allType and lId, then rebuilds the
     * header, label chips and pinned section from the same response.
     */
    private void getData() {
        showProgress();
        // Captured here so the clear-or-append choice in the callback follows the offset this
        // request was sent with, even if page changes before the response arrives.
        final int requestPage = this.page;
        GetCircleContent.getInstance(this).getData(this.groupId, this.page, allType, this.lId, new ApiCallback<GroupIndexBean>() {
            public void onSuccess(GroupIndexBean data) {
                CircleContentActivity.this.dissProgress();
                CircleContentActivity.this.lv.stopLoadMore();
                CircleContentActivity.this.lv.stopRefresh();
                // Offset 0 replaces the list; any other offset appends, so load-more keeps earlier
                // posts.
                if (requestPage == 0)
                    CircleContentActivity.this.tList.clear();
                if (data.getTieba() != null)
                    CircleContentActivity.this.tList.addAll(data.getTieba());
                CircleContentActivity.this.adapter.notifyDataSetChanged();
                if (data.getGroup() != null) {
                    CircleContentActivity.this.groupInfo = data.getGroup();
                    CircleContentActivity.this.setGroupInfoView(data.getGroup());
                    // Long-press management is enabled only when GHostType is 0; for any other
                    // value the listener is removed, so a listener from an earlier response
                    // doesn't stay active.
                    if (CircleContentActivity.this.groupInfo.getGHostType() == 0) {
                        CircleContentActivity.this.setLvItemOnLongClickListener();
                    } else {
                        CircleContentActivity.this.lv.setOnItemLongClickListener(null);
                    }
                }
                // Labels are replaced on each response; chips are rebuilt only when the response
                // carries a label list.
                CircleContentActivity.this.lList.clear();
                if (data.getLabel() != null) {
                    CircleContentActivity.this.lList.addAll(data.getLabel());
                    CircleContentActivity.this.addTagView();
                }
                // An empty or missing pinned list hides and empties the pinned section; otherwise
                // each pinned post is flagged top first, so the operate dialog offers to unpin it.
                if (data.getTopTieba() == null || data.getTopTieba().size() <= 0) {
                    CircleContentActivity.this.llZhiDingContainer.setVisibility(View.GONE);
                    CircleContentActivity.this.llZhiDingContainer.removeAllViews();
                } else {
                    int i = 0;
                    while (i < data.getTopTieba().size()) {
                        ((TieBaBean) data.getTopTieba().get(i)).setTop(true);
                        i++;
                    }
                    CircleContentActivity.this.addZhidingView(data.getTopTieba());
                }
            }

            // Both list loading indicators are stopped on failure too, so a failed refresh or
            // load-more doesn't leave the list stuck loading; the toast is posted to the UI thread
            // and skipped when the server text is empty.
            public void onFailure(final Result<GroupIndexBean> obj) {
                CircleContentActivity.this.dissProgress();
                CircleContentActivity.this.lv.stopLoadMore();
                CircleContentActivity.this.lv.stopRefresh();
                if (!TextUtils.isEmpty(obj.text)) {
                    CircleContentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            CircleContentActivity.this.showToastShort(obj.text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes the header visible (init leaves it INVISIBLE until data arrives) and fills it from the
     * group; the follow state and button are shown only when CircleConstant.isAuthorization() is
     * true.
     */
    private void setGroupInfoView(GroupInfoBean groupInfo) {
        this.headV.setVisibility(View.VISIBLE);
        if (CircleConstant.isAuthorization()) {
            this.tvCircleState.setVisibility(View.VISIBLE);
            this.ivCircleAttention.setVisibility(View.VISIBLE);

            // attTpye 0 shows the not-followed label with the circle_join image; any other value
            // shows the followed label with circle_un_join.
            if (this.groupInfo.getAttTpye() == 0) {
                this.tvCircleState.setText("未关注");
                this.ivCircleAttention.setImageResource(R.drawable.circle_join);
            } else {
                this.tvCircleState.setText("已关注");
                this.ivCircleAttention.setImageResource(R.drawable.circle_un_join);
            }
        } else {
            this.tvCircleState.setVisibility(View.GONE);
            this.ivCircleAttention.setVisibility(View.GONE);
        }

        ImageUtil.displayRound(groupInfo.getGroupImage(), (ImageView) this.headV.findViewById(R.id.iv_circle_img));
        ((TextView) this.headV.findViewById(R.id.tv_circleName)).setText(groupInfo.getGroupName());
        ((TextView) this.headV.findViewById(R.id.tv_circlDes)).setText(groupInfo.getGroupDes());
        ((TextView) this.headV.findViewById(R.id.tv_circle_fans_no)).setText(groupInfo.getAttCount());
        ((TextView) this.headV.findViewById(R.id.tv_circle_tiezi_no)).setText(groupInfo.getTieBaCount());
        ((TextView) this.headV.findViewById(R.id.tv_circle_tiezi_browse)).setText(groupInfo.getViewAmount());
        ((TextView) this.headV.findViewById(R.id.tv_circleAuth)).setText(groupInfo.getNickName());
    }

    /**
     * Order matters here: headV and titleBarMidView must be inflated before initAnim, which looks
     * up views in both, and tList must exist before the adapter is built on it.
     */
    private void init() {
        this.diaplayWidth = CommonUtils.getScreenWidth(this);
        setTitle("");
        // The publish button in the title bar is added only when CircleConstant.isAuthorization()
        // is true.
        if (CircleConstant.isAuthorization()) {
            setWindowTitleRight(initRightTitleBtn(), true);
        }
        // The circle id comes from the launching Intent and is reused for every request and for
        // the publish and search screens.
        this.groupId = getIntent().getStringExtra("groupId");
        this.titleBarMidView = this.inflate.inflate(R.layout.circle_content_titlebar_middle_layout, null);
        setWindowTitleMiddle(this.titleBarMidView);
        this.headV = this.inflate.inflate(R.layout.circle_content_head_layout, null);
        this.tvCircleState = (TextView) this.headV.findViewById(R.id.tv_circleState);
        this.ivCircleAttention = (ImageView) this.headV.findViewById(R.id.iv_circle_attention);
        this.llZhiDingContainer = (LinearLayout) this.headV.findViewById(R.id.ll_circle_zhiding_container);
        // Stays INVISIBLE until setGroupInfoView runs on the first response that carries group
        // data.
        this.headV.setVisibility(View.INVISIBLE);
        initAnim();
        this.lList = new ArrayList<LabelBean>();
        this.lv = (AbPullListView) $(R.id.lv_tiezi);
        this.tList = new ArrayList<TieBaBean>();
        this.adapter = new CircleContentAdapter(this, R.layout.circle_content_tiezi_item, this.tList);
        this.lv.setAdapter(this.adapter);
        // The header is added as a list row, so row ids no longer line up with positions; the
        // click handlers below index tList by id for that reason.
        this.lv.addHeaderView(this.headV);
        this.lv.setAbOnListViewListener(new AbOnListViewListener() {
            public void onRefresh() {
                CircleContentActivity.this.page = 0;
                CircleContentActivity.this.getData();
            }

            public void onLoadMore() {
                // Load-more uses the number of posts already held as the offset, so the callback
                // appends the next chunk.
                CircleContentActivity.this.page = CircleContentActivity.this.tList.size();
                CircleContentActivity.this.getData();
            }
        });
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are skipped; for the others the row id is used directly
                // as the index into tList, which relies on the adapter's ids being list indices.
                if (id >= 0) {
                    Intent intent = new Intent(CircleContentActivity.this, CircleTieziDetailsActivity.class);
                    intent.putExtra("TieziID", ((TieBaBean) CircleContentActivity.this.tList.get((int) id)).getTId());
                    CircleContentActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Installed from getData when the group's GHostType is 0; the callback checks GHostType again,
     * so a later response with another value turns the menu off even before the listener is
     * removed.
     */
    private void setLvItemOnLongClickListener() {
        this.lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press in every case except position 1, where
                // false lets the press go on as a normal press.
                if (CircleContentActivity.this.groupInfo.getGHostType() == 0) {
                    CircleContentActivity.this.mSelectPos = (int) id;
                    if (position == 1)
                        return false;
                    // mSelectPos is set from the row id, so the id has to be a valid index into
                    // tList when this lookup runs.
                    TieBaBean t = (TieBaBean) CircleContentActivity.this.tList.get(CircleContentActivity.this.mSelectPos);
                    CircleContentActivity.this.showOperateDialog(t);
                }
                return true;
            }
        });
    }

	/**
	 * Builds the title-bar publish button. Until the first response sets groupInfo, taps do
	 * nothing; a user who hasn't followed the circle is asked to follow first, and otherwise the
	 * publish screen gets the id, the name and the current label list.
	 */
	private View initRightTitleBtn() {
        View titleRight = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView tvView = (TextView) titleRight.findViewById(R.id.tv_title_view);
        tvView.setVisibility(View.VISIBLE);
        tvView.setText(R.string.publish);
        tvView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The label list is passed as Serializable, which depends on lList being an
                // ArrayList, as init creates it.
                if (CircleContentActivity.this.isAuthorization() && CircleContentActivity.this.groupInfo != null) {
                    if (CircleContentActivity.this.groupInfo.getAttTpye() == 0) {
                        CircleContentActivity.this.showDialog("加入圈子后才能发布帖子哦", "加入", "取消", new View.OnClickListener() {
                            public void onClick(View v) {
                                CircleContentActivity.this.doCircleOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL);
                                CircleContentActivity.this.dissDialog();
                            }
                        });
                    } else {
                        Intent intent = new Intent(CircleContentActivity.this, CircleTieziPublishActivity.class);
                        intent.putExtra("groupId", CircleContentActivity.this.groupId);
                        intent.putExtra("groupName", CircleContentActivity.this.groupInfo.getGroupName());
                        intent.putExtra("lList", (Serializable) CircleContentActivity.this.lList);
                        CircleContentActivity.this.startActivity(intent);
                    }
                }
            }
        });
        return titleRight;
    }

	/**
	 * Dispatches taps by view id. Each of the three category rows collapses the panel, sets
	 * allType, resets the offset and clears the list before fetching, so posts from the old
	 * category don't stay visible while the new ones load.
	 */
	public void click(View v) {
        int id = v.getId();
        // Setting the arrow's tag to true records the panel as collapsed, the same flag the
        // title-bar toggle in initAnim reads.
        if (id == R.id.ll_circle_class_all) {
            this.tvTitleName.setText(R.string.title_circle_quanbu);
            this.ivArrow.startAnimation(this.animDown);
            this.llCircleClass.startAnimation(this.translateUp);
            this.ivArrow.setTag(Boolean.valueOf(true));
            allType = 0;
            this.page = 0;
            this.tList.clear();
            getData();
        } else if (id == R.id.ll_circle_class_xinxan) {
            this.tvTitleName.setText(R.string.title_circle_xinxian);
            this.ivArrow.startAnimation(this.animDown);
            this.llCircleClass.startAnimation(this.translateUp);
            this.ivArrow.setTag(Boolean.valueOf(true));
            allType = 1;
            this.page = 0;
            this.tList.clear();
            getData();
        } else if (id == R.id.ll_circle_class_jinghua) {
            this.tvTitleName.setText(R.string.title_circle_jinghua);
            this.ivArrow.startAnimation(this.animDown);
            this.llCircleClass.startAnimation(this.translateUp);
            this.ivArrow.setTag(Boolean.valueOf(true));
            allType = 2;
            this.page = 0;
            this.tList.clear();
            getData();
        } else if (id == R.id.ll_circle_search) {
            Intent intent = new Intent(this, CircleSearchActivity.class);
            intent.putExtra("groupId", this.groupId);
            startActivity(intent);
        } else if (id == R.id.ll_circle_tag) {
            // The hsTags tag holds true while the chip row is hidden, so each tap flips it; with
            // no labels loaded only a toast is shown.
            if (this.lList.size() > 0) {
                if (((Boolean) this.hsTags.getTag()).booleanValue()) {
                    this.hsTags.setTag(Boolean.valueOf(false));
                    this.hsTags.setVisibility(View.VISIBLE);
                } else {
                    this.hsTags.setTag(Boolean.valueOf(true));
                    this.hsTags.setVisibility(View.GONE);
                }
            } else {
                showToastShort("暂无标签分组");
            }
        } else if (id == R.id.iv_circle_attention && this.groupInfo != null) {
            if (this.groupInfo.getAttTpye() == 1) {
                showDialog("是否取消关注该圈子", new View.OnClickListener() {
                    public void onClick(View v) {
                        CircleContentActivity.this.doCircleOperate(DoCircleAttention.DO_UNATTENTION_CIRCLE_URL);
                        CircleContentActivity.this.dissDialog();
                    }
                });
            } else {
                doCircleOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL);
            }
        }
    }

    /**
     * Sends one post operation for tid in this circle; on success the list reloads from offset 0,
     * because deleting, pinning or marking a post changes what the list and pinned section should
     * show.
     */
    private void doTieziOperate(String action, String tid) {
        showProgress();
        DoTieziOperate.getInstance(this).doOperate(action, tid, this.groupId, new ApiCallback<NothingBean>() {
            public void onSuccess(NothingBean data) {
                CircleContentActivity.this.dissProgress();
                // Resetting the offset makes the callback clear tList instead of appending
                // duplicates.
                CircleContentActivity.this.page = 0;
                CircleContentActivity.this.getData();
                CircleContentActivity.this.showToastShort("操作成功");
            }

            public void onFailure(final Result<NothingBean> obj) {
                CircleContentActivity.this.dissProgress();
                if (!TextUtils.isEmpty(obj.text)) {
                    CircleContentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            CircleContentActivity.this.showToastShort(obj.text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Follows or unfollows the circle through the given URL, then updates the state locally
     * instead of reloading.
     */
    private void doCircleOperate(String url) {
        showProgress();
        DoCircleAttention.getInstance(this).doOperate(url, this.groupId, new ApiCallback<NothingBean>() {
            public void onSuccess(NothingBean data) {
                // The three static flags make this screen, CircleFragment and CircleListActivity
                // reload the next time their shouldRefresh is checked; for this screen that is
                // onResume.
                CircleContentActivity.shouldRefresh = true;
                CircleFragment.shouldRefresh = true;
                CircleListActivity.shouldRefresh = true;
                CircleContentActivity.this.dissProgress();
                // Flips attTpye between 0 and 1 and swaps the label and image to match
                // setGroupInfoView, so a later tap sends the opposite action.
                if (CircleContentActivity.this.groupInfo.getAttTpye() == 0) {
                    CircleContentActivity.this.groupInfo.setAttTpye(1);
                    CircleContentActivity.this.tvCircleState.setText("已关注");
                    CircleContentActivity.this.ivCircleAttention.setImageResource(R.drawable.circle_un_join);
                } else {
                    CircleContentActivity.this.tvCircleState.setText("未关注");
                    CircleContentActivity.this.ivCircleAttention.setImageResource(R.drawable.circle_join);
                    CircleContentActivity.this.groupInfo.setAttTpye(0);
                }
                CircleContentActivity.this.showToastShort("操作成功");
            }

            public void onFailure(final Result<NothingBean> obj) {
                CircleContentActivity.this.dissProgress();
                if (!TextUtils.isEmpty(obj.text)) {
                    CircleContentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            CircleContentActivity.this.showToastShort(obj.text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the pinned section from scratch, one row per post, so repeated responses don't
     * stack duplicate rows.
     */
    private void addZhidingView(List<TieBaBean> list) {
        final int size = list.size();
        this.llZhiDingContainer.setVisibility(View.VISIBLE);
        this.llZhiDingContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            final TieBaBean t = list.get(i);
            View view = this.inflate.inflate(R.layout.circle_top_tiezi_item, null);
            ((TextView) view.findViewById(R.id.tv_tieziTitle)).setText(t.getTitle());
            // Only the last row hides its divider; with 3 pinned posts rows 0 and 1 show it and
            // row 2 doesn't.
            if (i == size - 1) {
                view.findViewById(R.id.divider_line).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(CircleContentActivity.this, CircleTieziDetailsActivity.class);
                    intent.putExtra("TieziID", t.getTId());
                    CircleContentActivity.this.startActivity(intent);
                }
            });
            // Pinned rows get the operate menu under the same GHostType 0 check the list uses, and
            // each row's listeners hold their own post, so taps don't depend on list positions.
            if (this.groupInfo.getGHostType() == 0) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        CircleContentActivity.this.showOperateDialog(t);
                        return true;
                    }
                });
            }
            this.llZhiDingContainer.addView(view);
        }
    }

    /**
     * Rebuilds the label chips from lList; tapping one hides the chip row and reloads from offset
     * 0 filtered by that label.
     */
    private void addTagView() {
        LinearLayout llTagsContainer = (LinearLayout) findViewById(R.id.ll_circle_tags_container);
        llTagsContainer.removeAllViews();
        int size = this.lList.size();
        // -2 is WRAP_CONTENT for both sizes; one params object with side margins is shared by
        // every chip.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        int margin = getResources().getDimensionPixelSize(R.dimen.circle_tag_btn_margin);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.circle_tag_btn_left_padding);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.circle_tag_btn_top_padding);
        params.setMargins(margin, 0, margin, 0);
        int i = 0;
        while (i < size) {
            final LabelBean l = this.lList.get(i);
            TextView textView = (TextView) this.inflate.inflate(R.layout.circle_tag_button, null);
            textView.setText(l.getLName());
            // Backgrounds cycle through four drawables by index, so the sixth chip (i = 5, 5 % 4 =
            // 1) gets circle_tag_bg2.
            if (i % 4 == 0) {
                textView.setBackgroundResource(R.drawable.circle_tag_bg1);
            } else if (i % 4 == 1) {
                textView.setBackgroundResource(R.drawable.circle_tag_bg2);
            } else if (i % 4 == 2) {
                textView.setBackgroundResource(R.drawable.circle_tag_bg3);
            } else if (i % 4 == 3) {
                textView.setBackgroundResource(R.drawable.circle_tag_bg4);
            }
            textView.setLayoutParams(params);
            textView.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CircleContentActivity.this.hsTags.setTag(Boolean.valueOf(true));
                    CircleContentActivity.this.hsTags.setVisibility(View.GONE);
                    // The label id arrives as a string and is parsed here; a non-numeric value
                    // would throw NumberFormatException from inside the click.
                    CircleContentActivity.this.lId = Integer.parseInt(l.getLId());
                    CircleContentActivity.this.page = 0;
                    CircleContentActivity.this.getData();
                }
            });
            llTagsContainer.addView(textView);
            i++;
        }
    }

    /**
     * Opens the post-management dialog for one post, with wording that depends on the post's top
     * and jinghua flags.
     */
    private void showOperateDialog(final TieBaBean t) {
        // The dialog and its view are created once and reused, and the cancel listener is attached
        // only then; the other three buttons get new listeners on every call, because they must
        // act on the post passed this time.
        if (this.dialog == null) {
            this.dialog = new Dialog(this, R.style.MyDialog);
        }
        if (this.dialogView == null) {
            this.dialogView = getLayoutInflater().inflate(R.layout.dialog_tiezi_operate_view, null);
            this.tvTitle = (TextView) this.dialogView.findViewById(R.id.tv_tiezi_title);
            this.btnJiajing = (TextView) this.dialogView.findViewById(R.id.btn_tiezi_jiajing);
            this.btnDel = (TextView) this.dialogView.findViewById(R.id.btn_tiezi_del);
            this.btnZhiding = (TextView) this.dialogView.findViewById(R.id.btn_tiezi_zhiding);
            this.btnCancle = (TextView) this.dialogView.findViewById(R.id.btn_tiezi_cancle);
            this.btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircleContentActivity.this.dialog.dismiss();
                }
            });
        }
        this.tvTitle.setText(t.getTitle());
        if (t.isTop()) {
            this.btnZhiding.setText("取消置顶");
        } else {
            this.btnZhiding.setText("置顶贴子");
        }
        if (t.isJinghua()) {
            this.btnJiajing.setText("取消精华");
        } else {
            this.btnJiajing.setText("加精贴子");
        }
        // Each action dismisses the dialog right after starting the request, and the reload in
        // doTieziOperate refreshes the list and pinned section.
        this.btnDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CircleContentActivity.this.doTieziOperate(DoTieziOperate.DO_DELETE, t.getTId());
                CircleContentActivity.this.dialog.dismiss();
            }
        });
        this.btnZhiding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (t.isTop()) {
                    CircleContentActivity.this.doTieziOperate(DoTieziOperate.DO_CANCLETOP, t.getTId());
                } else {
                    CircleContentActivity.this.doTieziOperate(DoTieziOperate.DO_SETTOP, t.getTId());
                }
                CircleContentActivity.this.dialog.dismiss();
            }
        });
        this.btnJiajing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (t.isJinghua()) {
                    CircleContentActivity.this.doTieziOperate(DoTieziOperate.DO_CANCLEGOOD, t.getTId());
                } else {
                    CircleContentActivity.this.doTieziOperate(DoTieziOperate.DO_SETGOOD, t.getTId());
                }
                CircleContentActivity.this.dialog.dismiss();
            }
        });
        // The width leaves 20 pixels of margin, e.g. 1060 px on a 1080 px screen, and the height
        // wraps its content (-2).
        this.dialog.setContentView(this.dialogView, new FrameLayout.LayoutParams(this.diaplayWidth - 20, -2));
        this.dialog.show();
    }

    /**
     * Sets up the category panel that slides down from the title bar. The panel sits one title-bar
     * height above its place through a negative top margin; the animations' end listeners move it
     * by changing that margin, because the view animation alone doesn't change where the panel
     * lays out or receives touches.
     */
    private void initAnim() {
        this.animDown = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        this.animUp = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        this.translateDown = AnimationUtils.loadAnimation(this, R.anim.translate_down);
        this.translateUp = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        // One FrameLayout.LayoutParams object is kept and mutated by both end listeners, and it is
        // set again each time so the new margin is applied.
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        final FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(-1, topMargin);
        final LinearLayout llMid = (LinearLayout) this.titleBarMidView.findViewById(R.id.ll_titlebar_mid);
        final LinearLayout llQuanbu = (LinearLayout) findViewById(R.id.ll_circle_class_all);
        final LinearLayout llXinxian = (LinearLayout) findViewById(R.id.ll_circle_class_xinxan);
        final LinearLayout llJinghua = (LinearLayout) findViewById(R.id.ll_circle_class_jinghua);
        this.hsTags = (HorizontalScrollView) this.headV.findViewById(R.id.hs_circle_tags);
        this.llCircleClass = (LinearLayout) findViewById(R.id.ll_circle_class);
        // Starts collapsed: with a title bar of, for example, 48 px the panel's top margin is -48,
        // putting it just above its visible position.
        flParams.topMargin = -topMargin;
        this.llCircleClass.setLayoutParams(flParams);
        this.llCircleClass.setVisibility(View.VISIBLE);
        this.ivArrow = (ImageView) this.titleBarMidView.findViewById(R.id.iv_titlebar_midimg);
        this.ivArrow.setTag(Boolean.valueOf(true));
        this.tvTitleName =  (TextView) this.titleBarMidView.findViewById(R.id.textview_title);
        setTitle(R.string.circle_group_content_type_all);
        this.hsTags.setTag(Boolean.valueOf(true));
        // The category rows can't be clicked while the panel is collapsed; only the end of
        // translateDown makes them clickable.
        llQuanbu.setClickable(false);
        llXinxian.setClickable(false);
        llJinghua.setClickable(false);
        // While either slide runs, the title-bar toggle is disabled, so a second tap can't start
        // the other animation midway.
        this.translateDown.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                llMid.setClickable(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // clearAnimation comes before the margin change so the panel doesn't jump when the
            // animation's transform is removed; at margin 0 the panel is in place and its rows
            // accept taps.
            public void onAnimationEnd(Animation animation) {
                CircleContentActivity.this.llCircleClass.clearAnimation();
                flParams.topMargin = 0;
                CircleContentActivity.this.llCircleClass.setLayoutParams(flParams);
                llMid.setClickable(true);
                llQuanbu.setClickable(true);
                llXinxian.setClickable(true);
                llJinghua.setClickable(true);
            }
        });
        this.translateUp.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                llMid.setClickable(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Returns the panel above the title bar and makes its rows unclickable again, the same
            // state as right after initAnim.
            public void onAnimationEnd(Animation animation) {
                CircleContentActivity.this.llCircleClass.clearAnimation();
                flParams.topMargin = -topMargin;
                CircleContentActivity.this.llCircleClass.setLayoutParams(flParams);
                llMid.setClickable(true);
                llQuanbu.setClickable(false);
                llXinxian.setClickable(false);
                llJinghua.setClickable(false);
            }
        });
        // The arrow's tag is the panel state: true means collapsed, so a tap expands and stores
        // false, and a tap while expanded collapses and stores true.
        llMid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((Boolean) CircleContentActivity.this.ivArrow.getTag()).booleanValue()) {
                    CircleContentActivity.this.ivArrow.startAnimation(CircleContentActivity.this.animUp);
                    CircleContentActivity.this.llCircleClass.startAnimation(CircleContentActivity.this.translateDown);
                    CircleContentActivity.this.ivArrow.setTag(Boolean.valueOf(false));
                    return;
                }
                CircleContentActivity.this.ivArrow.startAnimation(CircleContentActivity.this.animDown);
                CircleContentActivity.this.llCircleClass.startAnimation(CircleContentActivity.this.translateUp);
                CircleContentActivity.this.ivArrow.setTag(Boolean.valueOf(true));
            }
        });
    }
    
    /**
     * Writes into the custom title-bar text view, so it can only be called after initAnim has
     * assigned tvTitleName; setTitle("") in init uses the CharSequence overload and doesn't go
     * through this method.
     */
    @Override
    public void setTitle(int resid) {
		this.tvTitleName.setText(resid);
	}
    
	/**
	 * Reloads from offset 0 only when a follow change or another screen has set shouldRefresh, not
	 * on every resume.
	 */
	protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Cleared before loading so a single flag causes a single reload.
            shouldRefresh = false;
            this.page = 0;
            getData();
        }
    }
}
