/*
 * Shows a ranked list of people with their avatar, name, number of consultations and amount spent,
 * loaded once through the consumer income rank action. initViews relabels the header row of the
 * shared layout. initData attaches an empty adapter and fills it when the reply arrives. bindView
 * stores each row's user id and name as view tags, and onItemClick reads those tags to open that
 * person's consultation details.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CostOrIncomeInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：提供咨询情况 
 */
public class ConsultingManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = ConsultingManagementActivity.class.getSimpleName();

    private ListView mListView;
    private ConAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the detail screen; only the header texts differ.
        setContentView(R.layout.activity_people_manager);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.activity_consulting_management);
        mListView = (ListView) findViewById(R.id.lv_info_people);

        TextView tvHead = (TextView) findViewById(R.id.tv_con_head);
        tvHead.setText("头像");
        TextView name = (TextView) findViewById(R.id.tv_con_name);
        name.setText("姓名");
        TextView num = (TextView) findViewById(R.id.tv_con_num);
        num.setText("咨询次数");
        TextView cost = (TextView) findViewById(R.id.tv_con_cost);
        cost.setText("支出");
    }

    private void initData() {
        // The progress indicator is dismissed in the callback on both success and failure.
        showNetConnection();
        // The adapter is attached empty; rows appear only after the reply, and a null or empty
        // list leaves it empty.
        mAdapter = new ConAdapter(this, R.layout.con_manage_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        Intent intent = new Intent(PatientLogic.class.getName() + ":doConsumerIncomeRank");
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent data) {
                String statusCode = data.getStringExtra("business_status_code");
                // A status other than "0" shows the server message and leaves the list as it was.
                if (!"0".equals(statusCode)) {
                    showToastShort(data.getStringExtra("business_status_msg"));
                } else {
                    List<CostOrIncomeInfo> list = (List<CostOrIncomeInfo>) data.getSerializableExtra(IntentExtras.listObject);
                    if (list != null && list.size() > 0) {
                        mAdapter.addAll(list);
                    }
                }
                dissNetConnection();
            }
        });
    }

    /**
     * Id and name come from the tags bindView puts on the row's linear_manager_patient view, and
     * they become the USERID and TITLE extras that the detail screen reads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        /******  联射 到详情 *******************/
        String id = (String) view.getTag(R.id.contact_user_id);
        String name = (String) view.getTag(R.id.contact_user_name);
        Intent intent = new Intent(ConsultingManagementActivity.this, ConsultingManagerParticularActivity.class);
        intent.putExtra("USERID", id);
        intent.putExtra("TITLE", name);
        startActivity(intent);
    }

    class ConAdapter extends JavaBeanBaseAdapter<CostOrIncomeInfo> {
        private Context context;

        public ConAdapter(Context context, int defaultLayout) {
            super(context, defaultLayout);
            this.context = context;
        }

        @Override
        protected void bindView(int position, JavaBeanViewHolder holder, CostOrIncomeInfo bean) {
            ImageView icon = (ImageView) holder.findCachedView(R.id.iv_con_avatar);
            TextView name = (TextView) holder.findCachedView(R.id.tv_con_name);
            TextView num = (TextView) holder.findCachedView(R.id.tv_con_num);
            TextView cost = (TextView) holder.findCachedView(R.id.tv_con_cost);

            icon.setVisibility(View.VISIBLE);
            // The tags let the click handler find the person without looking up the bean by
            // position.
            holder.findCachedView(R.id.linear_manager_patient).setTag(R.id.contact_user_id, bean.getUid());
            holder.findCachedView(R.id.linear_manager_patient).setTag(R.id.contact_user_name, bean.getRealName());

            // With no head path, the pending load for this recycled view is cancelled first, so an
            // earlier row's image cannot arrive later and replace the default avatar.
            if (null != bean.getHead()) {
                // The image URL is the cached image base address followed by the head path.
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + bean.getHead(), icon);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(icon);
                icon.setImageResource(R.drawable.default_avatar);
            }
            name.setText(bean.getRealName());
            num.setText(String.valueOf(bean.getConsulationTimes()));
            cost.setText(String.valueOf(bean.getMoney()));
            cost.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.right_arrows_gray), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
