/*
 * Lists the consultations behind one month's spending. initData reads the "MONTH" extra, forwards
 * it under IntentExtras.MONTH to PatientUserLogic's doMonthDiscoverFees action, and binds the
 * returned rows through ConAdapter. A failing business status shows the message and closes the
 * screen; a successful, non-empty result fills the list. Each row shows the doctor's avatar, name,
 * a consultation-type label from getConsult, and the price.
 */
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
        // If the screen was started without the extra, month is null and is still sent with the
        // request.
        String month=getIntent().getStringExtra("MONTH");
        mAdapter=new ConAdapter(this, R.layout.con_manage_list_item);
        mListView.setAdapter(mAdapter);
        Intent intent = new Intent(PatientUserLogic.class.getName() + ":doMonthDiscoverFees");
        intent.putExtra(IntentExtras.MONTH, month);
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent result) {
                if (!"0".equals(result.getStringExtra("business_status_code"))) {
                    showToastShort(result.getStringExtra("business_status_msg"));
                    // On failure this screen finishes instead of showing an empty list.
                    finish();
                } else {
                    List list = (List) result.getSerializableExtra(IntentExtras.LIST_OBJECT);
                    if ((list != null) && (list.size() > 0))
                        mAdapter.addAll(list);
                }
                // This runs on both branches, so the progress indicator is dismissed even after
                // finish().
                dissNetConnection();
            }
        });
    }
    class ConAdapter extends JavaBeanBaseAdapter<PatientMonthEndConsulationInfo>
    {
        private Context context;
        public ConAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.context=context;
        }

        @Override
        protected void bindView(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder,PatientMonthEndConsulationInfo data) {
            ImageView doctorsAvatar=(ImageView) holder.findCachedView(R.id.iv_con_avatar);//头像
            TextView doctorsName=(TextView) holder.findCachedView(R.id.tv_con_name);//医生姓名
            TextView consType=(TextView) holder.findCachedView(R.id.tv_con_num);//咨询类型
            TextView CTcost=(TextView) holder.findCachedView(R.id.tv_con_cost);//支出
            doctorsAvatar.setVisibility(View.VISIBLE);
            // The image URL is the cached image base address followed by the doctor's head path.
            // With no path, any pending load on this reused ImageView is cancelled first, so a
            // late download cannot replace the default avatar.
            if (data.getDoctorHead()!=null) {
                 ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress()+data.getDoctorHead(),doctorsAvatar);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(doctorsAvatar);
                doctorsAvatar.setImageResource(R.drawable.default_avatar);
            }
            doctorsName.setText(data.getDoctorName());//医生姓名
            consType.setText(getConsult(data.getConsulationType()));//咨询类型
            // String.valueOf makes sure text is set; a bare int passed to setText would be taken
            // as a string resource id.
            CTcost.setText(String.valueOf(data.getPrice()));//支出
        }
    }
    /**
     * Maps a consultation type code to its label. 1 gives the medical-record consultation label, 2
     * the phone consultation label and 4 the outpatient extra-slot label. Any other code, such as
     * 3, returns an empty string and leaves the column blank.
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
