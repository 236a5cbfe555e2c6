/*
 * Lets the patient choose an outpatient add-on time slot for the user id passed in by the
 * launching intent, then hands the choice back to the caller. onCreate must build the views and
 * adapter before initData, because initData attaches the click listener to that adapter and starts
 * the slot query. On success the query fills the cached slot list, both fees and the clinic
 * address, and redraws whichever week is selected. The this-week and next-week labels change
 * weekType and redraw the three-column grid from that same cached list. Tapping a slot builds the
 * result in applyBack and closes the screen, and any result for REQUEST_CODE_CASE is forwarded to
 * the caller the same way.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.c;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.view.DividerDecoration;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;
import cn.com.zenlevio.patient.adapter.ClinicTimeAdapter;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.ArrayList;

public class PlusOutpatientAppointmentActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView thisWeek, nextWeek, tvGeneral, tvExpert, tvClinicPlace;

    private ClinicTimeAdapter mAdapter;

    private static final int MAX_COLUMN = 3;

    private CaseHistoryInfo mCaseInfo;

    /**
     * Kept as a field so the query callback redraws the week the user picked, even if they
     * switched tabs before the reply arrived.
     */
    private int weekType = 1;//1为本周，2为下周

    private static final int REQUEST_CODE_CASE = 110;

    /**
     * Null until the query succeeds, and both weeks are drawn from this one list by the adapter's
     * week-one and week-two loaders.
     */
    private ArrayList<ClinicTimeInfo> mInfos; // 每周的时间
    /**
     * Filled from the reply's extras, with 0 when an extra is absent, and shown only as label text
     * on this screen.
     */
    private int generalFee, expertFee; // 普通加号费用, 专家加号费用
    private String clinicPlace; // 门诊加号地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_outpatient_appointment);
        initViews();
        initData();
    }

    private void initData() {
        // Stored once at start-up and not changed afterwards.
        mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseInfo);
        mAdapter.setOnItemClickListener(new ClinicTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter is expected to tag each cell with its TimeBean under R.id.key, so
                // the position argument is not used here.
                ClinicTimeAdapter.TimeBean bean = (ClinicTimeAdapter.TimeBean) v.getTag(R.id.key);
                applyBack(bean);
            }
        });

        // The action name is the logic class name and a method name joined by a colon; the reply
        // comes back through the callback as an Intent.
        Intent intent = new Intent(PatientLogic.class.getName() + ":doQueryAddNumber");
        // The user id is forwarded unchanged from the intent that opened this screen.
        intent.putExtra(IntentExtras.userId, getIntent().getStringExtra(IntentExtras.userId));
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent data) {
                String code = data.getStringExtra("business_status_code");
                // Success is the string "0"; a missing code is null, so it fails this check and
                // takes the toast branch.
                if ("0".equals(code)) {
                    mInfos = (ArrayList<ClinicTimeInfo>) data.getSerializableExtra(IntentExtras.listObject);
                    generalFee = data.getIntExtra(IntentExtras.commonFee, 0);
                    expertFee = data.getIntExtra(IntentExtras.expertFee, 0);
                    clinicPlace = data.getStringExtra(IntentExtras.address);
                    // Redraws the grid only after mInfos is set, so the chosen week shows the new
                    // slots.
                    setWeekstyle(weekType);

                    tvGeneral.setText("普通加号:" + generalFee + "元");
                    tvExpert.setText("专家加号:" + expertFee + "元");
                    tvClinicPlace.setText(String.format("* 门诊加号地址: %s", clinicPlace));
                } else {
                    showToastShort(data.getStringExtra("business_status_msg"));
                }
            }
        });
    }


    private void initViews() {
        setTitle("门诊加号预约");

        tvGeneral = (TextView) findViewById(R.id.add_number_general);
        tvExpert = (TextView) findViewById(R.id.add_number_expert);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_type);
        tvClinicPlace = (TextView) findViewById(R.id.tv_clinic_place);
        thisWeek = (TextView) findViewById(R.id.tv_this_week);
        nextWeek = (TextView) findViewById(R.id.tv_next_week);

        // MAX_COLUMN gives three cells per row, so for example seven slots fill two full rows and
        // one cell of a third.
        mRecyclerView.setLayoutManager(new GridLayoutManager(PlusOutpatientAppointmentActivity.this, MAX_COLUMN));
        mRecyclerView.addItemDecoration(new DividerDecoration(PlusOutpatientAppointmentActivity.this));
        mAdapter = new ClinicTimeAdapter(PlusOutpatientAppointmentActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        thisWeek.setText(String.format("本周%s", c.c(c.f(), "1")));
        nextWeek.setText(String.format("下周%s", c.i()));

        thisWeek.setOnClickListener(this);
        nextWeek.setOnClickListener(this);
    }

    private void setWeekstyle(int weekType) {
        // The grid is cleared first, so each switch shows only one week's slots instead of adding
        // to the last one.
        mAdapter.clearTimes();
        // Value 1 highlights this week's label and loads week one; 2 does the reverse; any other
        // value leaves the grid empty with the labels unchanged.
        if (weekType == 1) {
            thisWeek.setTextAppearance(this, R.style.common_text_body_black1);
            thisWeek.setBackgroundResource(R.drawable.btn_select_week_bg);
            nextWeek.setTextAppearance(this, R.style.common_text_body_gray1);
            nextWeek.setBackgroundColor(getResources().getColor(R.color.white));
            mAdapter.loadWeekOneTimes(mInfos);
        } else if (weekType == 2) {
            thisWeek.setTextAppearance(this, R.style.common_text_body_gray1);
            thisWeek.setBackgroundColor(getResources().getColor(R.color.white));
            nextWeek.setTextAppearance(this, R.style.common_text_body_black1);
            nextWeek.setBackgroundResource(R.drawable.btn_select_week_bg);
            mAdapter.loadWeekTwoTimes(mInfos);
        }
    }

    @Override
    public void onClick(View v) {
        // Both labels store their week in weekType before redrawing, so a later query reply keeps
        // the same week.
        switch (v.getId()) {
            case R.id.tv_this_week:
                weekType = 1;
                setWeekstyle(weekType);
                break;
            case R.id.tv_next_week:
                weekType = 2;
                setWeekstyle(weekType);
                break;
        }
    }

    private void apply(final ClinicTimeAdapter.TimeBean info) {
        final String doctorId = getIntent().getStringExtra(IntentExtras.userId);
        Intent intent = new Intent(PatientUserLogic.class.getName() + ":doDiscoverDoctorFees");
        intent.putExtra(IntentExtras.userId, doctorId);
        intent.putExtra(IntentExtras.type, 4);
        intent.putExtra(IntentExtras.plusType, info.getTimeType());
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent data) {
                String code = data.getStringExtra("business_status_code");
                if ("0".equals(code)) {
                    int price = data.getIntExtra(IntentExtras.price, 0);
                    int type = data.getIntExtra(IntentExtras.type, 0);
                    if (1 == type) {
                        if (price == 0) {
                            Intent intent = new Intent(PatientUserLogic.class.getName() + ":doApplyConsulting");
                            intent.putExtra(IntentExtras.caseId, mCaseInfo.getId());
                            intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
                            intent.putExtra(IntentExtras.doctor, doctorId);
                            intent.putExtra(IntentExtras.plusTime, info.getDate() + " " + info.getWeekName());
                            intent.putExtra(IntentExtras.plusType, info.getTimeType());
                            if (info.getWeekName().equals("上午")) {
                                intent.putExtra(IntentExtras.dateType, 1);
                            } else if (info.getWeekName().equals("下午")) {
                                intent.putExtra(IntentExtras.dateType, 2);
                            }
                            intent.putExtra(IntentExtras.type, 4);
                            sendAction(intent, new ActionCallback() {
                                @Override
                                public void callback(Intent data) {
                                    String status = data.getStringExtra("business_status_code");
                                    if ("0".equals(status)) {
                                        data.putExtra(IntentExtras.name, mCaseInfo.getRealname());
                                        data.putExtra(IntentExtras.gender, mCaseInfo.getGender());
                                        data.putExtra(IntentExtras.age, mCaseInfo.getAge());
                                        data.putExtra(IntentExtras.caseImage, mCaseInfo.getHead());
                                        data.putExtra(IntentExtras.prime, mCaseInfo.getPrime());
                                        setResult(RESULT_OK, data);
                                        finish();
                                    } else {
                                        showToastShort(data.getStringExtra("business_status_msg"));
                                    }
                                }
                            });
                        } else {
                            data.setClass(PlusOutpatientAppointmentActivity.this, DefrayActivity.class);
                            data.putExtra(IntentExtras.userId, doctorId);
                            data.putExtra(IntentExtras.price, price);
                            data.putExtra(IntentExtras.caseInfo, mCaseInfo);
                            data.putExtra(IntentExtras.type, 4);
                            data.putExtra(IntentExtras.plusTime, info.getDate() + " " + info.getWeekName());
                            data.putExtra(IntentExtras.plusType, info.getTimeType());
                            if (info.getWeekName().equals("上午")) {
                                data.putExtra(IntentExtras.dateType, 1);
                            } else if (info.getWeekName().equals("下午")) {
                                data.putExtra(IntentExtras.dateType, 2);
                            }
                            startActivityForResult(data, REQUEST_CODE_CASE);
                        }
                    } else {
                        setResult(RESULT_OK, null);
                    }
                } else {
                    showToastShort(data.getStringExtra("business_status_msg"));
                }
            }
        });
    }

    /**
     * Builds the result without sending anything. For example, if getDate() gives "D" and
     * getWeekName() gives "上午", plusTime is "D 上午" and dateType is 1.
     */
    private void applyBack(final ClinicTimeAdapter.TimeBean info) {
        Intent intent = new Intent();
        intent.putExtra(IntentExtras.plusTime, info.getDate() + " " + info.getWeekName());
        intent.putExtra(IntentExtras.plusType, info.getTimeType());
        // Only "上午" (morning) and "下午" (afternoon) set dateType; any other week name leaves the
        // extra out, and the reader then gets its own default.
        if (info.getWeekName().equals("上午")) {
            intent.putExtra(IntentExtras.dateType, 1);
        } else if (info.getWeekName().equals("下午")) {
            intent.putExtra(IntentExtras.dateType, 2);
        }
        // The result is set before finish, so the caller receives it when this screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screen's data is passed up as RESULT_OK without checking resultCode, and this
        // screen closes too.
        if (REQUEST_CODE_CASE == requestCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
