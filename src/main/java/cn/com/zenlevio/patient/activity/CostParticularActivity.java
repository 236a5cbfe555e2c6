package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientMonthEndConsulationInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**月消费详细
 * **/
public class CostParticularActivity extends BaseActivity {
    /**
     * Shows each consultation paid for in the month passed in by CostActivity.
     */
    private static final String            TAG = CostParticularActivity.class.getSimpleName();
    private ConAdapter                         mAdapter;
    private ListView                           mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_manager);
        initView();
        initData();
    }

    private void initView() {
        setTitle("月消费详细");
        mListView=(ListView) findViewById(R.id.lv_info_people);
        TextView TVchead=(TextView)findViewById(R.id.tv_con_head);
        TextView TVcname=(TextView)findViewById(R.id.tv_con_name);
        TextView TVcnum=(TextView)findViewById(R.id.tv_con_num);
        TextView TVccost=(TextView)findViewById(R.id.tv_con_cost);
        TVchead.setText("医生头像");
        TVcname.setText("医生姓名");
        TVcnum.setText("咨询类别");
        TVccost.setText("支出");
    }
    private void initData() {
        showNetConnection();
        // The month arrives under the key "MONTH" and is forwarded to the request under
        // IntentExtras.MONTH.
        String month=getIntent().getStringExtra("MONTH");
        mAdapter=new ConAdapter(this, R.layout.con_manage_list_item);
        mListView.setAdapter(mAdapter);
        Intent localIntent1 = new Intent(PatientUserLogic.class.getName() + ":doMonthDiscoverFees");
        localIntent1.putExtra(IntentExtras.MONTH, month);
        sendAction(localIntent1, new ActionCallback() {
            @Override
            public void callback(Intent paramIntent) {
                // Anything other than status "0", including a missing code, shows the server
                // message and closes this screen; dissNetConnection below still runs.
                if (!"0".equals(paramIntent.getStringExtra("business_status_code"))) {
                    showToastShort(paramIntent.getStringExtra("business_status_msg"));
                    finish();
                } else {
                    // A null or empty list leaves the adapter empty, with no message shown.
                    List localArrayList = (List) paramIntent.getSerializableExtra(IntentExtras.LIST_OBJECT);
                    if ((localArrayList != null) && (localArrayList.size() > 0))
                        mAdapter.addAll(localArrayList);
                }
                dissNetConnection();
            }
        });
    }
    class ConAdapter extends JavaBeanBaseAdapter<PatientMonthEndConsulationInfo>
    {
        private Context context;
        public ConAdapter(Context paramContext, int paramInt) {
            super(paramContext, paramInt);
            context=paramContext;
        }

        @Override
        protected void bindView(int paramInt, JavaBeanBaseAdapter.JavaBeanViewHolder paramJavaBeanViewHolder,PatientMonthEndConsulationInfo paramT) {
            ImageView doctorsAvatar=(ImageView) paramJavaBeanViewHolder.findCachedView(R.id.iv_con_avatar);//头像
            TextView doctorsName=(TextView) paramJavaBeanViewHolder.findCachedView(R.id.tv_con_name);//医生姓名
            TextView consType=(TextView) paramJavaBeanViewHolder.findCachedView(R.id.tv_con_num);//咨询类型
            TextView CTcost=(TextView) paramJavaBeanViewHolder.findCachedView(R.id.tv_con_cost);//支出
            // The avatar is always made visible, but an image is loaded only when a head path
            // exists; that path is appended to the image base address from UserInfoCache.
            doctorsAvatar.setVisibility(View.VISIBLE);
            if (paramT.getDoctorHead()!=null) {
                 ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress()+paramT.getDoctorHead(),doctorsAvatar);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(doctorsAvatar);
                doctorsAvatar.setImageResource(R.drawable.default_avatar);
            }
            doctorsName.setText(paramT.getDoctorName());//医生姓名
            // The numeric consultation type is turned into a label by getConsult.
            consType.setText(getConsult(paramT.getConsulationType()));//咨询类型
            CTcost.setText(String.valueOf(paramT.getPrice()));//支出
        }
    }
    /**
     * Maps type 1 to 病历咨询, 2 to 电话咨询 and 4 to 门诊加号; any other value, such as 3 or 0, gives an
     * empty label.
     */
    private String getConsult(int cosultType) {
        String cn = "";
        if (cosultType == 1) {
            cn = "病历咨询";
        } else if (cosultType == 2) {
            cn = "电话咨询";
        } else if (cosultType == 4) {
            cn = "门诊加号";
        } else {
            cn = "";
        }
        return cn;
    }
}
