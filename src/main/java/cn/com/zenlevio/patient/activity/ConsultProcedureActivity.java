/*
 * Guides a patient through a paid consultation with one doctor in up to three steps: choose a case
 * record, choose a time, then pay. The type extra decides the title, the pay icon and whether the
 * time step is shown. Each step row opens another screen with startActivityForResult, and
 * onActivityResult stores what comes back in caseId or mCaseInfo and in info, then ticks the row.
 * Paying checks those fields, asks the doctor-fees action whether the service is open, and
 * forwards the stored selections to DefrayActivity. When that screen returns, its data is passed
 * back as this activity's own result.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

/**
 * 描述：咨询流程界面
 */
public class ConsultProcedureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the type extra; they select titles, icons, which steps appear and what is sent
     * when paying. A value matching none of them, such as the default 0, sets no title or icon but
     * still shows the time step.
     */
    public static final int CASE_HISTORY_TYPE = 1;  //病例咨询类型
    public static final int CALL_HISTORY_TYPE = 2;  //电话咨询类型
    public static final int OUTPATIENT_HISTORY_TYPE = 4;  //门诊咨询类型

    /**
     * Consultation type, read once in initView; every later branch compares against it.
     */
    private int flag = 0;

    private String userId;  //医生ID
    /**
     * Holds the case selection when c.e() returns true; otherwise the selection is kept in
     * mCaseInfo. Each read checks the same c.e() result as the write in onActivityResult, so the
     * two always match.
     */
    private String caseId; //病历ID
    /**
     * Tick images on step rows one and two, switched to common_select when their step returns a
     * result; tvTwo is only looked up when the time step is shown.
     */
    private ImageView tvOne;
    private ImageView tvTwo;

    private CaseHistoryInfo mCaseInfo = null;
    /**
     * Time chosen in step two, rebuilt from each 1002 result; it stays null until then.
     */
    private TimeInfo info = null;
    /**
     * Its visibility decides in onClick whether a missing time blocks payment.
     */
    private View twoRoot;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_procedure);
        initView();
    }

    private void initView() {
        flag = getIntent().getIntExtra(IntentExtras.type, 0);
        userId = getIntent().getStringExtra(IntentExtras.userId);

        ImageView iv = (ImageView) findViewById(R.id.iv_pay);
        // Example: type 2 gives the title 电话咨询 and the call pay icon, keeps step two visible and
        // labels payment as step three.
        if (flag == CASE_HISTORY_TYPE) {
            setTitle("病历咨询");
            iv.setBackgroundResource(R.drawable.case_history_pay);
        } else if (flag == CALL_HISTORY_TYPE) {
            setTitle("电话咨询");
            iv.setBackgroundResource(R.drawable.call_history_pay);
        } else if (flag == OUTPATIENT_HISTORY_TYPE) {
            setTitle("门诊加号");
            iv.setBackgroundResource(R.drawable.add_hostory_pay);
        }

        // The three step rows share one item layout, so the label and tick are found by the same
        // ids inside each row.
        View root = findViewById(R.id.in_root_one);
        root.setOnClickListener(this);
        TextView tv = (TextView) root.findViewById(R.id.tv_left);
        tvOne = (ImageView) root.findViewById(R.id.tv_right);
        tv.setText(String.format("步骤一: %s", "选择或创建病历"));

        twoRoot = findViewById(R.id.in_root_two);
        // The case type has no time to choose, so its row and separator are hidden, no click
        // listener is set on that row, and payment becomes step two.
        if (flag == CASE_HISTORY_TYPE) {
            twoRoot.setVisibility(View.GONE);
            findViewById(R.id.in_root_line).setVisibility(View.GONE);
        } else {
            twoRoot.setVisibility(View.VISIBLE);
            findViewById(R.id.in_root_line).setVisibility(View.VISIBLE);
            twoRoot.setOnClickListener(this);
            TextView tv_two = (TextView) twoRoot.findViewById(R.id.tv_left);
            tvTwo = (ImageView) twoRoot.findViewById(R.id.tv_right);
            tv_two.setText(String.format("步骤二: %s", "选时间"));
        }

        View three = findViewById(R.id.in_root_three);
        three.setOnClickListener(this);
        TextView tv_three = (TextView) three.findViewById(R.id.tv_left);
        if (flag == CASE_HISTORY_TYPE) {
            tv_three.setText(String.format("步骤二: %s", "支付"));
        } else {
            tv_three.setText(String.format("步骤三: %s", "支付"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.in_root_one: //选择病历
                selectCaseHistory(flag);
                break;
            case R.id.in_root_two: //选择时间
                // A case must be chosen before a time, since selectTime passes mCaseInfo to the
                // time screen.
                if(c.e()){
                    if(TextUtils.isEmpty(caseId)){
                        showToastShort("请先选择病历");
                        return;
                    }else{
                        selectTime(flag);
                    }
                }else{
                    if(null == mCaseInfo){
                        showToastShort("请先选择病历");
                        return;
                    }else{
                        selectTime(flag);
                    }
                }
                break;
            case R.id.in_root_three: //支付
                if( c.e()){
                    // Example with c.e() true and the time row visible: no case and no time gives
                    // the combined prompt, a case without a time asks for a time, and a stored
                    // time lets apply run. With the row hidden, a chosen case is enough.
                    if(TextUtils.isEmpty(caseId) && null == info){
                        if(twoRoot.getVisibility() == View.VISIBLE){
                            showToastShort("请先选择时间和病历");
                            return;
                        }else{
                            showToastShort("请先选择病历");
                            return;
                        }
                    }else if(!TextUtils.isEmpty(caseId) && null == info){
                        if(twoRoot.getVisibility() == View.VISIBLE){
                            showToastShort("请先选择时间");
                            return;
                        }else{
                            apply();
                        }
                    }else{
                        apply();
                    }
                }else{
                    // The case must be set, and so must a time whenever step two is visible; this
                    // keeps info non-null by the time apply reads it for the outpatient type.
                    if (null == mCaseInfo || (null == info && twoRoot.getVisibility() == View.VISIBLE)) {
                        showToastShort("请先选择时间和病历");
                        return;
                    }else{
                        apply();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without data the stored selections stay unchanged; the result code is not examined, so
        // any returned Intent counts as a selection.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            // The reply to selectCaseHistory; the case goes into caseId or mCaseInfo according to
            // c.e().
            case 1001:  //病历
                if(c.e()){
                    caseId = data.getStringExtra(IntentExtras.caseId);
                }else{
                    mCaseInfo = (CaseHistoryInfo) data.getSerializableExtra(IntentExtras.caseInfo);
                }
                tvOne.setBackgroundResource(R.drawable.common_select);
                break;
            case 1002: //时间
                // A fresh TimeInfo replaces the previous one. For the outpatient type the plusTime
                // extra is kept in beginTime and endTime stays null; apply maps beginTime back to
                // plusTime.
                TimeInfo info = new TimeInfo();
                if (flag == CALL_HISTORY_TYPE) {
                    info.setDateType(data.getIntExtra(IntentExtras.dateType, 0));
                    info.setBeginTime(data.getStringExtra(IntentExtras.beginTime));
                    info.setEndTime(data.getStringExtra(IntentExtras.endTime));
                } else if (flag == OUTPATIENT_HISTORY_TYPE) {
                    info.setDateType(data.getIntExtra(IntentExtras.dateType, 0));
                    info.setBeginTime(data.getStringExtra(IntentExtras.plusTime));
                    info.setPlusType(data.getIntExtra(IntentExtras.plusType, 0));
                }
                this.info = info;
                tvTwo.setBackgroundResource(R.drawable.common_select);
                break;
            // The payment screen's data becomes this activity's result and the flow closes.
            case 1003:  //支付
                setResult(RESULT_OK, data);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择病历
     *
     * @param type 类型
     */
    private void selectCaseHistory(int type) {
        Intent intent = new Intent(this, CaseHistoryActivity.class);
        intent.putExtra("FLAG_CONVERSATION", true);
        intent.putExtra(IntentExtras.type, type);
        // The case list in conversation mode lists the cases of the userId extra: here the patient's own.
        intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
        // The chosen case arrives in onActivityResult under request code 1001.
        startActivityForResult(intent, 1001);
    }

    /**
     * 选择时间
     *
     * @param type 类型
     */
    private void selectTime(int type) {
        Intent intent = new Intent();
        // Call consultations open the time picker titled with the doctor's name from the userName
        // extra; outpatient ones open the appointment screen. Any other type sets no target class.
        if (type == CALL_HISTORY_TYPE) {
            intent.setClass(this, SelectTimeActivity.class);
            intent.putExtra(IntentExtras.userId, userId);
            intent.putExtra(IntentExtras.title, getIntent().getStringExtra(IntentExtras.userName));
        } else if (type == OUTPATIENT_HISTORY_TYPE) {
            intent.setClass(this, PlusOutpatientAppointmentActivity.class);
            intent.putExtra(IntentExtras.userId, userId);
        }
        intent.putExtra(IntentExtras.caseInfo, mCaseInfo);
        startActivityForResult(intent, 1002);
    }

    /**
     * 申请
     */
    private void apply() {
        // The doctor id is read again from the launching intent instead of the userId field; both
        // come from the same extra.
        final String doctorId = getIntent().getStringExtra(IntentExtras.userId);
        // The action name is the logic class name plus the method name; the callback receives the
        // reply Intent.
        Intent intent = new Intent(PatientUserLogic.class.getName() + ":doDiscoverDoctorFees");
        intent.putExtra(IntentExtras.userId, doctorId);
        intent.putExtra(IntentExtras.type, flag);
        // Only outpatient requests send the add-on type, taken from the time chosen in step two.
        if(flag == OUTPATIENT_HISTORY_TYPE){
            intent.putExtra(IntentExtras.plusType, info.getPlusType());
        }
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent data) {
                String statusCode = data.getStringExtra("business_status_code");
                // Any status other than "0" is a failure: its message is shown and nothing else
                // happens.
                if (!"0".equals(statusCode)) {
                    showToastShort(data.getStringExtra("business_status_msg"));
                    return;
                }
                int price = data.getIntExtra(IntentExtras.price, 0);
                int type = data.getIntExtra(IntentExtras.type, 0);
                // A returned type of 1 means the doctor offers this service. The reply Intent
                // itself is reused as the payment intent, so its other extras travel along with
                // the doctor, price, case and time added here.
                if (type == 1) {
                    data.setClass(ConsultProcedureActivity.this, DefrayActivity.class);
                    data.putExtra(IntentExtras.userId, doctorId);
                    data.putExtra(IntentExtras.price, price);
                    if(c.e()){
                        data.putExtra(IntentExtras.caseId, caseId);
                    }else{
                        data.putExtra(IntentExtras.caseInfo, mCaseInfo);
                    }
                    data.putExtra(IntentExtras.type, flag);
                    if (flag == CASE_HISTORY_TYPE) {
                        // The case type has no chosen time; its date extra is filled from c.g().
                        data.putExtra(IntentExtras.date, c.g());
                    } else if (flag == CALL_HISTORY_TYPE) {
                        data.putExtra(IntentExtras.dateType, info.getDateType());
                        data.putExtra(IntentExtras.beginTime, info.getBeginTime());
                        data.putExtra(IntentExtras.endTime, info.getEndTime());
                    } else if (flag == OUTPATIENT_HISTORY_TYPE) {
                        data.putExtra(IntentExtras.dateType, info.getDateType());
                        data.putExtra(IntentExtras.plusTime, info.getBeginTime());
                        data.putExtra(IntentExtras.plusType, info.getPlusType());
                    }
                    startActivityForResult(data, 1003);
                } else {
                    // Any other returned type names the consultation kind in a "not open" message;
                    // for example, type 2 gives 医生电话咨询未开放!
                    String msg = "";
                    if (flag == CASE_HISTORY_TYPE) {
                        msg = "病历咨询";
                    } else if (flag == CALL_HISTORY_TYPE) {
                        msg = "电话咨询";
                    } else if (flag == OUTPATIENT_HISTORY_TYPE) {
                        msg = "门诊加号";
                    }
                    showToastShort(String.format("医生%s未开放!", msg));
                }
            }
        });

    }

    /**
     * Holds step two's result, filled per type: call uses dateType, beginTime and endTime;
     * outpatient uses dateType, beginTime and plusType. The enclosing activity can still call the
     * private constructor.
     */
    class TimeInfo {
        private int dateType;
        private String beginTime;
        private String endTime;
        private int plusType;

        private TimeInfo() {}

        public int getDateType() {
            return dateType;
        }

        public void setDateType(int dateType) {
            this.dateType = dateType;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getPlusType() {
            return plusType;
        }

        public void setPlusType(int plusType) {
            this.plusType = plusType;
        }
    }
}
