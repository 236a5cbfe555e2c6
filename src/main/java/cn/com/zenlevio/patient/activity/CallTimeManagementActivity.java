/*
 * Lets the patient pick a one-hour telephone consultation slot on a given date and hands the
 * choice back to the caller. onCreate binds the views first, then initData reads the launch
 * extras, shows the date with its weekday, and re-sends the launch intent as the
 * doGetAnHourTelephoneAppointment action to fill TimeAdapter. Tapping a selectable row marks it in
 * the adapter's checkMap and stores its TelOrderTimeInfo in info. The title-bar select button then
 * returns dateType, begin time and end time through setResult. apply() is a separate path: it
 * fetches the doctor's fee, then either applies directly when the fee is zero or opens
 * DefrayActivity, whose result onActivityResult forwards.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.c;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.TelOrderTimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电话咨询时间管理
 */
public class CallTimeManagementActivity extends BaseActivity implements View.OnClickListener {

    // 预约打电话咨询时间标示
    String beginTime;
    String endTime;
    // 打电话标示 日期
    int dateType;
    /**
     * Case record from the caseInfo extra; its id goes into the free application request and its
     * name, gender, age, head and prime are copied into that result.
     */
    private CaseHistoryInfo mCaseInfo;
    // 支付requestCode
    private static final int REQUEST_CODE_CASE = 100;

    private TextView tvDate;
    private ListView mListView;
    private TimeAdapter mAdapter;

    /**
     * Date string from the launch intent; the chosen slot's begin time is appended to it after one
     * space to build the returned beginTime.
     */
    private String date;
    private List<TelOrderTimeInfo> infos;
    /**
     * Selected slot; stays null until a selectable row is tapped, which applyBack checks before
     * returning anything.
     */
    private TelOrderTimeInfo info;


    /**
     * initViews must run before initData, because initData writes into tvDate and mListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_time_management);

        initViews();
        initData();
    }

    private void setListener() {
        // Same selectable-row handling as TimeAdapter.onItemClick.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean status = (boolean) view.getTag(R.id.key);
                if (status) {
                    mAdapter.setChecked(position);
                    setTelOrderTimeInfo(position);
                }
            }
        });
    }

    /**
     * getItem returns the row's bean; apply and applyBack read its begin and end times.
     */
    private void setTelOrderTimeInfo(int position) {
        info = (TelOrderTimeInfo) mAdapter.getItem(position);
    }

    /**
     * 点击申请
     */
    private void apply() {
        final String doctorId = getIntent().getStringExtra(IntentExtras.userId);
        // Each action string is the PatientUserLogic class name plus ":" and an operation; every
        // callback here treats business_status_code "0" as success and otherwise toasts
        // business_status_msg.
        Intent businessAction = new Intent(PatientUserLogic.class.getName() + ":doDiscoverDoctorFees");
        businessAction.putExtra(IntentExtras.userId, doctorId);
        businessAction.putExtra(IntentExtras.type, 2);
        sendAction(businessAction, new ActionCallback() {
            @Override
            public void callback(Intent action) {
                if (!"0".equals(action.getStringExtra("business_status_code"))) {
                    showToastShort(action.getStringExtra("business_status_msg"));
                } else {
                    // 获取方式
                    int price = action.getIntExtra(IntentExtras.price, 0);
                    int type = action.getIntExtra(IntentExtras.type, 0);
                    // Only type 1 continues; any other type shows the not-open toast and closes
                    // with RESULT_OK and no data.
                    if (1 == type) {
                        if (price == 0) {
                            // 免费处理流程
                            Intent businessAction = new Intent(PatientUserLogic.class.getName() + ":doApplyConsulting");
                            businessAction.putExtra(IntentExtras.caseId, mCaseInfo.getId());
                            businessAction.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
                            businessAction.putExtra(IntentExtras.doctor, doctorId);
                            businessAction.putExtra(IntentExtras.type, 2);
                            // info must be set here; with begin time "09:00" this sends "<date>
                            // 09:00".
                            businessAction.putExtra(IntentExtras.beginTime, date + " " + info.getBeginTime());
                            businessAction.putExtra(IntentExtras.duration, 10);
                            businessAction.putExtra(IntentExtras.dateType, 1);
                            sendAction(businessAction, new ActionCallback() {
                                @Override
                                public void callback(Intent action) {
                                    if (!"0".equals(action.getStringExtra("business_status_code"))) {
                                        showToastShort(action.getStringExtra("business_status_msg"));
                                    } else {
                                        // On success, the response intent itself becomes the
                                        // result, with patient fields from mCaseInfo added.
                                        action.putExtra(IntentExtras.name, mCaseInfo.getRealname());
                                        action.putExtra(IntentExtras.gender, mCaseInfo.getGender());
                                        action.putExtra(IntentExtras.age, mCaseInfo.getAge());
                                        action.putExtra(IntentExtras.caseImage, mCaseInfo.getHead());
                                        action.putExtra(IntentExtras.prime, mCaseInfo.getPrime());
                                        setResult(RESULT_OK, action);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // The paid path retargets the fee response intent to DefrayActivity.
                            // Unlike the free path, it sends date and begin time separately. The
                            // payment result returns through onActivityResult under
                            // REQUEST_CODE_CASE.
                            action.setClass(CallTimeManagementActivity.this, DefrayActivity.class);
                            action.putExtra(IntentExtras.userId, doctorId);
                            action.putExtra(IntentExtras.price, price);
                            action.putExtra(IntentExtras.caseInfo, mCaseInfo);
                            action.putExtra(IntentExtras.type, 2);
                            action.putExtra(IntentExtras.dateType, dateType);
                            action.putExtra(IntentExtras.date, date);
                            action.putExtra(IntentExtras.beginTime, info.getBeginTime());
                            action.putExtra(IntentExtras.endTime, info.getEndTime());
                            startActivityForResult(action, REQUEST_CODE_CASE);
                        }
                    } else {
                        showToastShort("医生电话咨询未开放");
                        setResult(RESULT_OK, null);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 返回
     */
    private void applyBack() {
        if (info == null) {
            showToastShort("请选择预约电话咨询的时间段!");
        } else {
            Intent intent = new Intent();
            intent.putExtra(IntentExtras.dateType, dateType);
            // beginTime joins date and slot start with a space, while endTime carries only the
            // slot's end time.
            intent.putExtra(IntentExtras.beginTime, date + " " + info.getBeginTime());
            intent.putExtra(IntentExtras.endTime, info.getEndTime());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initData() {
        mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseInfo);
        beginTime = getIntent().getStringExtra(IntentExtras.beginTime);
        endTime = getIntent().getStringExtra(IntentExtras.endTime);
        date = getIntent().getStringExtra(IntentExtras.date);
        dateType = getIntent().getIntExtra(IntentExtras.dateType, 0);
        // The Calendar built from c.b(date) feeds the "EEEE" pattern, which gives the full weekday
        // name in the default locale, e.g. "<date> Monday" for an English locale.
        Date dateValue = c.b(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateValue);
        tvDate.setText(String.format("%s %s", date, new SimpleDateFormat("EEEE").format(calendar.getTime())));

        mAdapter = new TimeAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter is the registered click listener, so TimeAdapter.onItemClick handles
        // selection.
        mListView.setOnItemClickListener(mAdapter);
        // Reuses the launch intent and changes only its action, so every launch extra goes with
        // the request. Later getIntent() calls see this changed action.
        Intent action = getIntent();
        action.setAction(PatientUserLogic.class.getName() + ":doGetAnHourTelephoneAppointment");
        sendAction(action, new ActionCallback() {
            @Override
            public void callback(Intent action) {
                if (!"0".equals(action.getStringExtra("business_status_code"))) {
                    showToastShort(action.getStringExtra("business_status_msg"));
                } else {
                    // The unchecked cast trusts the listObject extra. clear then addAll replaces
                    // all rows, and addAll also resets the checked flags for the new positions.
                    infos = (List<TelOrderTimeInfo>) action.getSerializableExtra(IntentExtras.listObject);
                    mAdapter.clear();
                    mAdapter.addAll(infos);
                }
            }
        });
    }

    private void initViews() {
        setTitle("电话咨询时间管理");
        tvDate = (TextView) findViewById(R.id.tv_date);
        mListView = (ListView) findViewById(R.id.lv_select_time);
        setWindowTitleRight(initRightView());
    }

    /**
     * Single-choice list adapter: checkMap maps each row position to whether it shows the check
     * mark.
     */
    class TimeAdapter extends JavaBeanBaseAdapter implements AdapterView.OnItemClickListener {
        private Map<Integer, Boolean> checkMap;
        private Context mContext;

        public TimeAdapter(Context context) {
            super(context, R.layout.call_time_item);
            mContext = context;
            checkMap = new HashMap<Integer, Boolean>();
        }

        // 单选：只保留 position 项为选中
        public void setChecked(int position) {
            // Walks keys 0..size-1, so with three rows and position 1 the map becomes {0:false,
            // 1:true, 2:false}.
            if (checkMap != null) {
                for (int i = 0; i < checkMap.size(); i++) {
                    if (i == position) {
                        checkMap.put(position, true);
                    } else {
                        checkMap.put(i, false);
                    }
                }
            }
            // Rebinds the visible rows so each check mark follows the map.
            notifyDataSetChanged();
        }

        @Override
        public void addAll(Collection objectCollection) {
            super.addAll(objectCollection);
            int i;
            // bindView unboxes checkMap.get(position) for each row, so this loop gives every
            // position an entry, starting unchecked.
            for (i = 0; i < objectCollection.size(); i++) {
                checkMap.put(i, false);
            }
        }

        @Override
        protected void bindView(int position, JavaBeanViewHolder holder, Object data) {
            TextView tvTime = (TextView) holder.findCachedView(R.id.tv_time);
            ImageView ivSelect = (ImageView) holder.findCachedView(R.id.iv_select);

            TelOrderTimeInfo info = (TelOrderTimeInfo) data;
            // A slot with order 0 is drawn gray and tagged not selectable. Any other order gets
            // the normal style and is tagged selectable.
            if (info.getOrder() == 0) {
                tvTime.setTextAppearance(mContext, R.style.common_gray_text_style);
                holder.findCachedView(R.id.call_time_root).setTag(R.id.key, false);
            } else {
                tvTime.setTextAppearance(mContext, R.style.common_back_text_style);
                holder.findCachedView(R.id.call_time_root).setTag(R.id.key, true);
            }
            tvTime.setText(String.format("电话咨询时间 %s - %s", info.getBeginTime(), info.getEndTime()));
            ivSelect.setVisibility(checkMap.get(position) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the Boolean tag that bindView put on the row root, so only rows whose slot
            // order is non-zero can be chosen.
            boolean status = (boolean) view.getTag(R.id.key);
            if (status) {
                mAdapter.setChecked(position);
                setTelOrderTimeInfo(position);
            }
        }
    }

    /**
     * The inflated title view's id is changed to btn_send so that onClick routes it to applyBack.
     */
    private View initRightView() {
        View rightView = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView tvRight = (TextView) rightView.findViewById(R.id.tv_title_view);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.select);
        tvRight.setId(R.id.btn_send);
        tvRight.setOnClickListener(this);
        return rightView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // 预约
                applyBack();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards DefrayActivity's data as this screen's result whenever any data came back; the
        // result code is not checked.
        if (REQUEST_CODE_CASE == requestCode && null != data) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Title-bar back sets RESULT_CANCELED before finishing, so the caller gets no slot.
     */
    @Override
    protected void onTitleBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        super.onTitleBackPressed();
    }
}
