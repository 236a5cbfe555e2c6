/*
 * Searches doctors by the name typed in and lists them page by page in a pull list; tapping a row
 * opens that doctor's detail screen. The search button, pull-to-refresh and load-more all go
 * through one request method that sends the name, currPage and a page size of 20. currPage and
 * nextPage are shared between these paths. A successful reply replaces the list when it answers
 * page 1, otherwise appends to it, then advances currPage and stores the reply's number extra as
 * nextPage, which decides whether load-more may run.
 */
package cn.com.zenlevio.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.KeyboardUtil;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorSearchInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SearchDoctorActivity.class.getSimpleName();

    private EditText etSearch;
    private Button btnSearch;
    private AbPullListView mListView = null;
    private SearchAdapterJavaBean adapter;

    /**
     * Set from each successful reply's number extra; load-more fetches again only when it is 1, so
     * the starting 0 blocks load-more until a search succeeds.
     */
    private int nextPage = 0;
    /**
     * Page to request next, counted from 1; search and refresh set it back to 1, and each
     * successful reply adds one.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doctor);
        initViews();
        setListener();
        // The adapter is created here, after setListener, which works because the item listener
        // reads adapter only when a row is tapped.
        initData();
    }

    private void initData() {
        adapter = new SearchAdapterJavaBean(SearchDoctorActivity.this, R.layout.layout_search_doctor_item, new ArrayList<DoctorSearchInfo>());
        mListView.setAdapter(adapter);
    }

    private void setListener() {
        btnSearch.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is lowered by one before the adapter lookup, so tapping position 1
                // reads item 0.
                DoctorSearchInfo info = (DoctorSearchInfo) adapter.getItem(position - 1);
                Intent intent = new Intent(SearchDoctorActivity.this, DoctorInfoActivity.class);
                intent.putExtra(IntentExtras.userId, info.getUid());
                intent.putExtra(IntentExtras.type, 4);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        setTitle(R.string.activity_search_doctor);
        etSearch = (EditText) findViewById(R.id.et_search);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mListView = (AbPullListView) findViewById(R.id.lv_contacts);
        mListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh only resets the page; the old rows stay on screen until the page-1 reply
                // clears them.
                currPage = 1;
                NetWorkSearchDoctorList(20);
            }

            @Override
            public void onLoadMore() {
                // Load-more is skipped unless the last reply allowed another page; the indicator
                // is stopped at once so it does not keep spinning.
                if (nextPage == 1 && currPage > 0) {
                    NetWorkSearchDoctorList(20);
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Unlike refresh, a new search empties the list at once before the request goes
                // out.
                adapter.clear();
                currPage = 1;
                NetWorkSearchDoctorList(20);
                KeyboardUtil.hideKeyboard((Activity) this, (View) null);
                // Reports a "search_doctor" event through the Umeng analytics agent.
                MobclickAgent.onEvent(this, "search_doctor");
                break;
        }
    }

    /**
     * number is the page size; every caller passes 20.
     */
    private void NetWorkSearchDoctorList(int number) {
        String name = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToastShort("请输入内容");
            // Both indicators are stopped, because either refresh or load-more may have made this
            // call.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            showNetConnection();
            Intent intent = new Intent(PatientUserLogic.class.getName() + ":doNewSearchDoctorName");
            intent.putExtra(IntentExtras.name, name);
            intent.putExtra(IntentExtras.page, currPage);
            intent.putExtra(IntentExtras.number, number);
            sendAction(intent, new ActionCallback() {
                @Override
                public void callback(Intent data) {
                    // The indicators are stopped first, on both success and failure replies.
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    String code = data.getStringExtra("business_status_code");
                    if ("0".equals(code)) {
                        ArrayList<DoctorSearchInfo> temp = (ArrayList<DoctorSearchInfo>) data.getSerializableExtra(IntentExtras.listObject);
                        nextPage = data.getIntExtra(IntentExtras.number, 0);
                        // A page-1 reply replaces the list: after a refresh with currPage 1, the
                        // list is cleared and filled, and currPage becomes 2.
                        if (currPage == 1) {
                            adapter.clear();
                        }
                        // The page advances even when the reply brings no rows.
                        currPage++;
                        if (temp != null && temp.size() > 0) {
                            adapter.addAll(temp);
                        } else {
                            showToastShort("没有要搜索的医生");
                        }
                    } else {
                        showToastShort(data.getStringExtra("business_status_msg"));
                    }
                    // Closes the progress shown before the request, on both the success and the
                    // failure branch.
                    dissNetConnection();
                }
            });
        }
    }

    /**
     * Fills each row from a DoctorSearchInfo through the view holder's cached lookups.
     */
    class SearchAdapterJavaBean extends JavaBeanBaseAdapter {

        public SearchAdapterJavaBean(Context context, int layoutId, List list) {
            super(context, layoutId, list);
        }

        @Override
        protected void bindView(int position, JavaBeanViewHolder holder, Object item) {
            ImageView ivAvatar = (ImageView) holder.findCachedView(R.id.iv_avatar);
            TextView tvName = (TextView) holder.findCachedView(R.id.tv_name);
            TextView tvHospital = (TextView) holder.findCachedView(R.id.tv_hospital);
            TextView tvLevel = (TextView) holder.findCachedView(R.id.tv_level);
            TextView tvCaseHistory = (TextView) holder.findCachedView(R.id.tv_case_history);
            TextView tvCallHistory = (TextView) holder.findCachedView(R.id.tv_call_history);

            DoctorSearchInfo info = (DoctorSearchInfo) item;

            // With no head path the default avatar is shown; otherwise the image address from
            // UserInfoCache is prefixed to the path.
            if (TextUtils.isEmpty(info.getHead())) {
                ivAvatar.setImageResource(R.drawable.default_avatar);
            } else {
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + info.getHead(), ivAvatar);
            }
            tvName.setText(info.getName());
            tvHospital.setText(info.getHospital());
            tvLevel.setText(MedicalDisplayUtils.toDoctorTitleText(info.getTitle()));
            // %s prints the fee's string form followed by the unit text.
            tvCaseHistory.setText(String.format("%s元/病历咨询", info.getCaseFee()));
            tvCallHistory.setText(String.format("%s元/电话咨询", info.getTelFee()));
        }
    }
}
