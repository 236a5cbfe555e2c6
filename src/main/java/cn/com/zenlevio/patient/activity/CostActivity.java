/*
 * Shows the patient's spending grouped by month. onCreate loads the shared people-manager layout
 * and relabels its four column headers. It then binds an empty CostAdapter and asks
 * PatientUserLogic's doGetCostList action for rows. The callback fills the adapter only when the
 * business status code is "0" and the list is non-empty; otherwise it shows the returned message.
 * Each bound row stores its month as a view tag, and a tap reads that tag back to open
 * CostParticularActivity for that month.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.CostInfo;

import java.util.List;

/**
 * The activity is its own item-click listener, so initData can register it directly on the list.
 */
public class CostActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView     mListView;
    private CostAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CostParticularActivity uses the same layout, and only the header texts set in initViews
        // tell the two screens apart.
        setContentView(R.layout.activity_people_manager);
        initViews();
        initData();
    }

    private void initViews() {
        // The four headers become month, doctors consulted, consultation count and total expense.
        setTitle(R.string.activity_cost);
        mListView=(ListView) findViewById(R.id.lv_info_people);
        TextView TVchead=(TextView)findViewById(R.id.tv_con_head);
        TextView TVcname=(TextView)findViewById(R.id.tv_con_name);
        TextView TVcnum=(TextView)findViewById(R.id.tv_con_num);
        TextView TVccost=(TextView)findViewById(R.id.tv_con_cost);
        TVchead.setText("月份");
        TVcname.setText("咨询医生");
        TVcnum.setText("咨询次数");
        TVccost.setText("总支出");
    }

    private void initData()
    {
        showNetConnection();
        // The adapter is attached before the request is sent, so addAll in the callback updates
        // the list already on screen.
        mAdapter=new CostAdapter(this, R.layout.con_manager_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // This second showNetConnection call is matched by the second dissNetConnection call at
        // the end of the callback.
        showNetConnection();
        //获得数据
        sendAction(new Intent(PatientUserLogic.class.getName() + ":doGetCostList"), new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                dissNetConnection();
                // Any status other than the string "0" counts as failure, and so does a missing
                // extra, since "0".equals(null) is false.
                if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                } else {
                    List list = (List) intent.getSerializableExtra(IntentExtras.LIST_OBJECT);
                    // A null or empty list leaves the adapter untouched, so only the headers
                    // remain visible.
                    if ((list != null) && (list.size() > 0))
                        mAdapter.addAll(list);
                }
                dissNetConnection();
            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
     // The month comes from the tag stored under R.id.key in bindView, not from position; a row
     // without that tag passes null as MONTH.
     String month=(String) view.getTag(R.id.key);
    Intent cosIntent=new Intent(CostActivity.this,CostParticularActivity.class);
    cosIntent.putExtra("MONTH", month);
        startActivity(cosIntent);
    }
    class CostAdapter extends JavaBeanBaseAdapter<CostInfo> {
        public CostAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void bindView(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder,
                CostInfo data) {
            TextView COHavart = (TextView) holder.findCachedView(R.id.iv_con_avatar); //月份
            TextView COHname = (TextView) holder.findCachedView(R.id.tv_con_name); //咨询医生数量
            TextView COHnum = (TextView) holder.findCachedView(R.id.tv_con_num); //咨询次数
            TextView COHcosr = (TextView) holder.findCachedView(R.id.tv_con_cost); //总支出
            // The month is tagged here so onItemClick can read it back without indexing the
            // adapter.
            holder.findCachedView(R.id.linear_manager_patient).setTag(R.id.key,data.getMonth());
            COHavart.setText(data.getMonth()); //设置月份
            COHname.setText(String.format("%s", data.getDoctorCount())); //咨询医生
            COHnum.setText(String.format("%s", data.getCaseCount())); //咨询次数
            COHcosr.setText(String.format("%s", data.getExpend())); //总支出
            //添加尾部右箭头
            Drawable arrows = getResources().getDrawable(R.drawable.right_arrows_gray);
            // The right arrow is reattached on every bind, so every row shows it.
            COHcosr.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
        }
    }
}
