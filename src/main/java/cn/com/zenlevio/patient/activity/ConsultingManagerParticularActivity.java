/*
 * Shows one person's consultations, one row each with type, time, fee and satisfaction. The person
 * id and the title come from the USERID and TITLE extras set by the management list. initData
 * requests the advisory list for that id and fills the adapter from the reply. bindView turns the
 * type and satisfaction codes into text through MedicalDisplayUtils.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.PatientConsulationInfo;

import java.util.List;

/**
 * 描述：详情
 */
public class ConsultingManagerParticularActivity extends BaseActivity {
    private static final String TAG = ConsultingManagerParticularActivity.class.getSimpleName();

    private ListView mListView;
    private ConAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the management list; initView rewrites its four header labels for this
        // table.
        setContentView(R.layout.activity_people_manager);
        initView();
        initData();
    }

    private void initView() {
        setTitle(getIntent().getStringExtra("TITLE"));
        mListView = (ListView) findViewById(R.id.lv_info_people);

        TextView tvHead = (TextView) findViewById(R.id.tv_con_head);
        tvHead.setText("咨询形式");
        TextView name = (TextView) findViewById(R.id.tv_con_name);
        name.setText("时间");
        TextView num = (TextView) findViewById(R.id.tv_con_num);
        num.setText("费用");
        TextView cost = (TextView) findViewById(R.id.tv_con_cost);
        cost.setText("满意度");
    }

    private void initData() {
        showNetConnection();
        String userId = getIntent().getStringExtra("USERID");
        mAdapter = new ConAdapter(this, R.layout.con_manager_list_item);
        mListView.setAdapter(mAdapter);
        Intent intent = new Intent(PatientLogic.class.getName() + ":doQueryPatientAdvisoryList");
        // A missing USERID extra yields null, which is still put into the request.
        intent.putExtra(IntentExtras.userId, userId);
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent data) {
                String statusCode = data.getStringExtra("business_status_code");
                // On failure the message is shown and the screen closes, as there is nothing to
                // display.
                if (!"0".equals(statusCode)) {
                    showToastShort(data.getStringExtra("business_status_msg"));
                    finish();
                } else {
                    List<PatientConsulationInfo> list = (List<PatientConsulationInfo>) data.getSerializableExtra(IntentExtras.listObject);
                    // A null or empty list leaves the table with only its header.
                    if (list != null && list.size() > 0) {
                        mAdapter.addAll(list);
                    }
                }
                dissNetConnection();
            }
        });
    }


    class ConAdapter extends JavaBeanBaseAdapter<PatientConsulationInfo> {
        private Context context;

        public ConAdapter(Context context, int defaultLayout) {
            super(context, defaultLayout);
            this.context = context;
        }

        @Override
        protected void bindView(int position, JavaBeanViewHolder holder, PatientConsulationInfo bean) {
            // In this item layout the first column id refers to a TextView, so it is cast as one.
            TextView type = (TextView) holder.findCachedView(R.id.iv_con_avatar);
            TextView time = (TextView) holder.findCachedView(R.id.tv_con_name);
            TextView cost = (TextView) holder.findCachedView(R.id.tv_con_num);
            TextView satisfaction = (TextView) holder.findCachedView(R.id.tv_con_cost);

            type.setText(MedicalDisplayUtils.toConsultTypeText(bean.getConsulationType()));

            time.setText(bean.getTime());
            // String concatenation renders the price as text.
            cost.setText("" + bean.getPrice());
            satisfaction.setText(MedicalDisplayUtils.toSatisfactionText(bean.getSatisfyType()));
        }
    }
}
