/*
 * Shows a doctor's profile to a patient and lets the patient apply for a relationship, open a
 * conversation or view the doctor's circle posts. On creation it binds views, reads the caller's
 * flag and doctor id from the intent, and for the five known entry flags sends a background query
 * action, then registers with EventBus. updateView overrides the support activity's hook: it fills
 * every section from a DoctorView and reconfigures the bottom button. onClick dispatches on view
 * ids, and setButtonStatus swaps that button's id, so a tap's meaning follows the relation type.
 * Relation results arrive both through the addDoctor callback and through ContactEvent on the main
 * thread.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.circle.activity.CircleTieziPublishedActivity;
import cn.com.zenlevio.common.activity.BrowseImageActivity;
import cn.com.zenlevio.common.activity.DoctorInfoSupportActivity;
import cn.com.zenlevio.common.adapter.ImageAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.DoctorView;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.ContactEvent;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.TelTimeInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.List;

/**
 * The activity is itself the click listener, so every clickable view registered here is handled by
 * the single onClick switch keyed by view id.
 */
public class DoctorInfoActivity extends DoctorInfoSupportActivity implements View.OnClickListener {

    private final String TAG = DoctorInfoActivity.class.getSimpleName();
    /**
     * Entry-point codes that callers put under IntentExtras.KEY_FLAG; any of these five makes
     * initData set the title and query the doctor, while the default 0 or any other value skips
     * both.
     */
    public static final int FLAG_CONTACT_FRAGMENT = 1;//通讯录界面
    public static final int FLAG_CONVERSATION_FRAGMENT = 2;//聊天界面
    public static final int FLAG_SCAN_ACTIVITY = 3;//扫一扫
    public static final int FLAG_SEARCH_ACTIVITY = 4;//搜索界面
    public static final int FLAG_GROUP_DETAILS_ACTIVITY = 5;// 群详情
    /**
     * Starts as the KEY_USER_ID extra and is replaced by the profile's user id in updateView;
     * addDoctor sends whichever value is current.
     */
    private String doctorId;
    /**
     * Read once in initData; onClick also checks it to decide whether to close after opening a
     * conversation.
     */
    private int flag;
    /**
     * Stays null until updateView receives a profile; the circle and message clicks check it and
     * do nothing while it is null.
     */
    private DoctorView mDoctor;
    private LinearLayout baseInfoSeting;
    private LinearLayout addNumberSeting;
    private LinearLayout telePhoneSeting;
    private LinearLayout caseSeting;
    private LinearLayout messageSeting;
    private LinearLayout satisfactionSeting;
    private LinearLayout introductionSeting;
    private ImageView imageHead;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvDepartments;
    private TextView tvHospital;
    private TextView tvEducation;
    private TextView tvPracticeTime;
    private TextView tvPatientNum;
    private TextView tvConsultNum;
    private TextView tvSpeciality;
    private TextView tvAddTitle;
    private TextView tvAddOpne;
    private TextView tvAddGeneral;
    private TextView tvAddSpecialist;
    private TextView tvAddOpenTime;
    private TextView tvtelTitle;
    private TextView tvtelOpne;
    private TextView tvTelPrice;
    private TextView tvTelOpenTime;
    private TextView tvCaseTitle;
    private TextView tvCaseOpne;
    private TextView tvCasePrice;
    private TextView tvMessageTitle;
    private TextView tvMessageOpne;
    private TextView tvMessageFree;
    private TextView tvMessagPrice;
    private TextView tvSatisfactionTitle;
    private TextView tvSatisfactionOpne;
    private TextView tvVerySatisfaction;
    private TextView tvSatisfaction;
    private TextView tvGeneral;
    private TextView tvNotSatisfaction;
    private Button btnSendMessage;
    /**
     * Backs the photo grid; updateView clears it before adding, so repeated updates do not
     * accumulate images.
     */
    private ImageAdapter mAdapter;
    private GridView gridView;
    private TextView tvCiritle;//圈子线
    private TextView tvIntroduction;//详细介绍

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);

        // Views must be bound first, because setListener needs btnSendMessage and updateView
        // writes into the fields initViews fills.
        initViews();
        initData();
        setListener();
    }

    private void initData() {
        // A missing extra defaults to 0, which matches none of the FLAG constants.
        flag = getIntent().getIntExtra(IntentExtras.KEY_FLAG, 0);
        doctorId = getIntent().getStringExtra(IntentExtras.KEY_USER_ID);
        if (FLAG_CONTACT_FRAGMENT == flag || FLAG_CONVERSATION_FRAGMENT == flag
                || FLAG_SCAN_ACTIVITY == flag || FLAG_SEARCH_ACTIVITY == flag
                || FLAG_GROUP_DETAILS_ACTIVITY == flag) {
            setTitle(getIntent().getStringExtra(IntentExtras.KEY_NAME));
            // The request is an action named after PatientLogic's class name with the method name
            // after a colon.
            Intent intent = new Intent(PatientLogic.class.getName() + ":doQueryDoctorBackGround");
            intent.putExtra(IntentExtras.KEY_USER_ID, getIntent().getStringExtra(IntentExtras.KEY_USER_ID));
            // Only the scan entry adds KEY_FLAG 1 to the request; the other four send only the
            // user id.
            if (FLAG_SCAN_ACTIVITY == flag) {
                //扫一扫传值1
                intent.putExtra(IntentExtras.KEY_FLAG, 1);
            }
            sendAction(intent, new ActionCallback() {
                @Override
                public void callback(Intent intent) {
                    // Only a business status other than "0" is handled here, by toasting the
                    // server message; a "0" result needs no work in this callback.
                    if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                        showToastShort(intent.getStringExtra("business_status_msg"));
                        return;
                    }
                }
            });
        }
        // Registered for every entry flag and paired with the unregister in onDestroy;
        // ContactEvent handling depends on it.
        EventBus.getDefault().register(this);
    }

    /**
     * 更新界面
     *
     * @param doctor
     */
    @Override
    protected void updateView(DoctorView doctor) {
        // A null profile leaves every view as it is.
        if (doctor != null) {
            mDoctor = doctor;
            // Overwrites the intent's id so later relation requests target the id the profile
            // reports.
            doctorId = mDoctor.getUserId();
            setTitle(mDoctor.getRealName());
            if (!TextUtils.isEmpty(mDoctor.getAvatar())) {
                // The avatar path is appended to UserInfoCache.getImgAddress(); an empty path
                // leaves the head image untouched.
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + mDoctor.getAvatar(), imageHead);
            }
            tvName.setText(mDoctor.getRealName());
            tvLevel.setText(MedicalDisplayUtils.toDoctorTitleText(mDoctor.getLevel()));
            tvDepartments.setText(MedicalDisplayUtils.blankIfEmpty(mDoctor.getDepartment()));
            tvHospital.setText(MedicalDisplayUtils.blankIfEmpty(mDoctor.getHospital()));
            tvEducation.setText(String.format("学历:%s", MedicalDisplayUtils.toEducationText(mDoctor.getEducation())));
            tvPracticeTime.setText(String.format("行医时间:%s年", MedicalDisplayUtils.orZero(mDoctor.getMedicineYears())));
            if (!TextUtils.isEmpty(mDoctor.getExpert())) {
                tvSpeciality.setText("专长:  " + mDoctor.getExpert());
            }
            // Only an explicit 0 counts as not open; null falls to the else branch and shows as
            // open. For satisfaction, not open hides the whole layout, while the services below
            // only gray their titles and show the not-open hint.
            if (mDoctor.getOpenEvaluation() != null && 0 == mDoctor.getOpenEvaluation()) { //未开通
                satisfactionSeting.setVisibility(View.GONE);
                tvSatisfactionTitle.setTextAppearance(this, R.style.common_text_title_gray);
                tvSatisfactionOpne.setVisibility(View.VISIBLE);
            } else {
                satisfactionSeting.setVisibility(View.VISIBLE);
                tvSatisfactionTitle.setTextAppearance(this, R.style.common_text_title_black);
                tvSatisfactionOpne.setVisibility(View.GONE);
            }
            tvIntroduction.setText(mDoctor.getIntro());
            // Images arrive as one ';'-separated string: "a.jpg;b.jpg" yields two grid items, and
            // because String.split drops trailing empty parts, "a.jpg;" yields one.
            if (TextUtils.isEmpty(mDoctor.getImages())) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                mAdapter.clear();
                final String[] images = mDoctor.getImages().split(";");
                for (int i = 0; i < images.length; i++) {
                    mAdapter.add(images[i]);
                }

                // The listener captures this update's array, so BrowseImageActivity receives the
                // full list plus the tapped position; position 1 opens on b.jpg in the example
                // above.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivity(new Intent(DoctorInfoActivity.this, BrowseImageActivity.class)
                                .putExtra(IntentExtras.KEY_IMAGES, images)
                                .putExtra(IntentExtras.KEY_POSITION, position));
                    }
                });
            }

            //设置按钮状态
            setButtonStatus();
            // 患者人数
            tvPatientNum.setText(String.format("患者人数:%s人", MedicalDisplayUtils.orZero(mDoctor.getPatientNum())));
            // 咨询次数
            tvConsultNum.setText(String.format("咨询次数:%s次", MedicalDisplayUtils.zeroIfEmpty(mDoctor.getConsultNum())));
            // Replaces the zero placeholder that initViews put into the circle line.
            tvCiritle.setText(getResources().getString(R.string.text_posts_num, MedicalDisplayUtils.orZero(mDoctor.getPostsNum())));
            //ДОБАВИТЬ ИНФОРМАЦИЮ О НОМЕРЕ
            if (mDoctor.getClinicPlusOpen() != null && 0 == mDoctor.getClinicPlusOpen()) {  //未开通
                // Clinic service state: null counts as open, 0 grays the title and shows the
                // not-open hint.
                tvAddTitle.setTextAppearance(this, R.style.common_text_title_gray);
                tvAddOpne.setVisibility(View.VISIBLE);
            } else {
                tvAddTitle.setTextAppearance(this, R.style.common_text_title_black);
                tvAddOpne.setVisibility(View.GONE);
            }
            tvAddGeneral.setText(MedicalDisplayUtils.orZero(mDoctor.getClinicPlusCommonFee()) + "元/次");
            tvAddSpecialist.setText(MedicalDisplayUtils.orZero(mDoctor.getClinicPlusExpertFee()) + "元/次");
            // One Gson instance parses both schedules, each stored on the profile as a JSON array
            // string.
            Gson gson = new Gson();
            // An empty string, a null parse result, an empty list and a list with no weekType 1
            // entry all end as "未设置".
            if (!TextUtils.isEmpty(mDoctor.getClinicOpenTimes())) {
                List<ClinicTimeInfo> addTimes = gson.fromJson(mDoctor.getClinicOpenTimes(), new TypeToken<List<ClinicTimeInfo>>() {
                }.getType());
                if (addTimes != null && addTimes.size() > 0) {
                    String addTimeDetails = "";
                    for (int i = 0; i < addTimes.size(); i++) {
                        ClinicTimeInfo info = addTimes.get(i);
                        // Only entries with weekType 1 are listed. Each listed day adds its week
                        // label, then a morning part if morningType is non-zero and an afternoon
                        // part if afternoonType is non-zero, then a newline; two listed days give
                        // "day1…\nday2…\n".
                        if (info.getWeekType() == 1) {
                            addTimeDetails += info.getWeek();
                            if (info.getMorningType() != 0) {
                                addTimeDetails += MedicalDisplayUtils.toAmPmText(1) + "  " + MedicalDisplayUtils.toDoctorLevelText(info.getMorningType()) + "  ";
                            }
                            if (info.getAfternoonType() != 0) {
                                addTimeDetails += MedicalDisplayUtils.toAmPmText(2) + "  " + MedicalDisplayUtils.toDoctorLevelText(info.getAfternoonType());
                            }
                            addTimeDetails += "\n";
                        }
                    }
                    if (!TextUtils.isEmpty(addTimeDetails)) {
                        // Drops the last newline so the text has no blank trailing line;
                        // "day1…\nday2…\n" becomes "day1…\nday2…".
                        addTimeDetails = addTimeDetails.substring(0, (addTimeDetails.length() - 1));
                    }else{
                        addTimeDetails="未设置";
                    }
                    tvAddOpenTime.setText(addTimeDetails);
                } else {
                    tvAddOpenTime.setText("未设置");
                }
            } else {
                tvAddOpenTime.setText("未设置");
            }



            //电话咨询_____________________________________________
            if (mDoctor.getTelConsultOpen() != null && 0 == mDoctor.getTelConsultOpen()) { // 未开通
                tvtelTitle.setTextAppearance(this, R.style.common_text_title_gray);
                tvtelOpne.setVisibility(View.VISIBLE);
            } else {
                tvtelTitle.setTextAppearance(this, R.style.common_text_title_black);
                tvtelOpne.setVisibility(View.GONE);
            }
            // Charge 0 means free and shows "0 元/次" whatever the fee is; null or any other charge
            // value shows the fee.
            if (mDoctor.getTelCharge() != null && 0 == mDoctor.getTelCharge()) { // 免费
                tvTelPrice.setText("0 元/次");
            } else {
                tvTelPrice.setText(MedicalDisplayUtils.orZero(mDoctor.getTelFee()) + "元/次");
            }

            if (!TextUtils.isEmpty(mDoctor.getTelOpenTimes())) {
                List<TelTimeInfo> openTimes = gson.fromJson(mDoctor.getTelOpenTimes(), new TypeToken<List<TelTimeInfo>>() {
                }.getType());
                if (openTimes != null && openTimes.size() > 0) {
                    String telOpenTimes = "";
                    for (int i = 0; i < openTimes.size(); i++) {
                        TelTimeInfo info = openTimes.get(i);
                        // Unlike the clinic schedule, a day can produce two lines, one per
                        // half-day, each starting with the week label and listing every slot after
                        // two spaces; a morning with slots A and B adds week + morning text + "  A
                        // B\n". A day with neither list adds nothing.
                        if (info.getWeekType() == 1) {
                            if (info.getMorning() != null && info.getMorning().size() > 0) {
                                telOpenTimes += info.getWeek() + MedicalDisplayUtils.toAmPmText(1);
                                for (int j = 0; j < info.getMorning().size(); j++) {
                                    telOpenTimes += "  " + info.getMorning().get(j);
                                }
                                telOpenTimes += "\n";
                            }
                            if (info.getAfternoon() != null && info.getAfternoon().size() > 0) {
                                telOpenTimes += info.getWeek() + MedicalDisplayUtils.toAmPmText(2);
                                for (int j = 0; j < info.getAfternoon().size(); j++) {
                                    telOpenTimes += "  " + info.getAfternoon().get(j);
                                }
                                telOpenTimes += "\n";
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(telOpenTimes)) {
                        // Same trailing-newline trim as the clinic schedule; if no slot was listed
                        // the text becomes "未设置".
                        telOpenTimes = telOpenTimes.substring(0, (telOpenTimes.length() - 1));
                    }else {
                        telOpenTimes="未设置";
                    }
                    tvTelOpenTime.setText(telOpenTimes);
                } else {
                    tvTelOpenTime.setText("未设置");
                }
            } else {
                tvTelOpenTime.setText("未设置");
            }

            //图文咨询_____________________________________________
            if (mDoctor.getCaseConsultOpen() != null && 0 == mDoctor.getCaseConsultOpen()) { // 未开通
                tvCaseTitle.setTextAppearance(this, R.style.common_text_title_gray);
                tvCaseOpne.setVisibility(View.VISIBLE);
            } else {
                tvCaseTitle.setTextAppearance(this, R.style.common_text_title_black);
                tvCaseOpne.setVisibility(View.GONE);
            }

            // Same free-or-fee rule as the telephone price.
            if (mDoctor.getCaseCharge() != null && 0 == mDoctor.getCaseCharge()) { // 免费
                tvCasePrice.setText("0 元/次");
            } else {
                tvCasePrice.setText(MedicalDisplayUtils.orZero(mDoctor.getCaseFee()) + "元/次");
            }

            //留言咨询_____________________________________________
            if (mDoctor.getMessageOpen() != null && 0 == mDoctor.getMessageOpen()) { // 未开通
                tvMessageTitle.setTextAppearance(this, R.style.common_text_title_gray);
                tvMessageOpne.setVisibility(View.VISIBLE);
            } else {
                tvMessageTitle.setTextAppearance(this, R.style.common_text_title_black);
                tvMessageOpne.setVisibility(View.GONE);
            }

            // The daily free message count and the per-message price use the same orZero fallback
            // as the fees above.
            tvMessageFree.setText(MedicalDisplayUtils.orZero(mDoctor.getMessageFree()) + "条/天");
            tvMessagPrice.setText(MedicalDisplayUtils.orZero(mDoctor.getMessageFee()) + "元/条");
            //满意度_____________________________________________
            tvVerySatisfaction.setText(String.format("非常满意（%s）", mDoctor.getVerySatisfied()));
            // Satisfaction counts are inserted with %s exactly as the profile returns them.
            tvSatisfaction.setText(String.format("满意（%s）", mDoctor.getSatisfied()));
            tvGeneral.setText(String.format("一般（%s）", mDoctor.getGeneral()));
            tvNotSatisfaction.setText(String.format("不满意（%s）", mDoctor.getDissatisfied()));
        }
    }


    /**
     * An approved value of null counts as approved; any non-null value other than 1 grays the
     * button, relabels it and removes its listener so taps do nothing. Otherwise the button is
     * re-enabled and its view id is switched, since onClick dispatches on id: relation type null
     * or 0 makes it btn_send (relation request), type 3 makes it btn_doc_send_msg (conversation),
     * and other types keep the previous id and text.
     */
    private void setButtonStatus() {
        if (mDoctor.getApproved() != null && 1 != mDoctor.getApproved()) {
            btnSendMessage.setText("医生未通过审核");
            btnSendMessage.setBackgroundResource(R.drawable.pay_button_gray);
            btnSendMessage.setOnClickListener(null);
        } else {
            btnSendMessage.setOnClickListener(this);
            btnSendMessage.setBackgroundResource(R.drawable.pay_button);
            if (mDoctor.getRelationType() == null || mDoctor.getRelationType() == 0) {
                btnSendMessage.setId(R.id.btn_send);
                btnSendMessage.setText("申请建立关系");
            } else if (3 == mDoctor.getRelationType()) {
                btnSendMessage.setId(R.id.btn_doc_send_msg);
                btnSendMessage.setText("申 请 咨 询");
            }
        }
    }


    private void setListener() {
        // Runs before any profile arrives, while the button still has its layout id
        // btn_doc_send_msg; a tap then reaches the message case, which returns early while mDoctor
        // is null.
        btnSendMessage.setOnClickListener(this);
    }

    private void initViews() {
        // Binds every section once; these fields stay fixed for the activity's life and updateView
        // changes only their content.
        baseInfoSeting = (LinearLayout) findViewById(R.id.consulting_info_set_layout);
        addNumberSeting = (LinearLayout) findViewById(R.id.consulting_add_set_layout);
        telePhoneSeting = (LinearLayout) findViewById(R.id.consulting_telephone_set_layout);
        caseSeting = (LinearLayout) findViewById(R.id.consulting_case_set_layout);
        messageSeting = (LinearLayout) findViewById(R.id.consulting_message_set_layout);
        satisfactionSeting = (LinearLayout) findViewById(R.id.consulting_satisfaction_set_layout);
        introductionSeting = (LinearLayout) findViewById(R.id.consulting_introduction_set_layout);

        //基本信息
        imageHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvDepartments = (TextView) findViewById(R.id.tv_departments);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvEducation = (TextView) findViewById(R.id.tv_education);
        tvPracticeTime = (TextView) findViewById(R.id.tv_practice_time);
        tvPatientNum = (TextView) findViewById(R.id.tv_patient_number);
        tvConsultNum = (TextView) findViewById(R.id.tv_consult_number);
        tvSpeciality = (TextView) findViewById(R.id.tv_speciality);
        //номер
        tvAddTitle = (TextView) findViewById(R.id.tv_title_add);
        tvAddOpne = (TextView) findViewById(R.id.tv_title_add_close);
        tvAddGeneral = (TextView) findViewById(R.id.tv_general_price);
        tvAddSpecialist = (TextView) findViewById(R.id.tv_specialist_price);
        tvAddOpenTime = (TextView) findViewById(R.id.tv_add_opening_time);
        //电话咨询
        tvtelTitle = (TextView) findViewById(R.id.tv_title_tel);
        tvtelOpne = (TextView) findViewById(R.id.tv_title_tel_close);
        tvTelPrice = (TextView) findViewById(R.id.tv_tel_price);
        tvTelOpenTime = (TextView) findViewById(R.id.tv_tel_opening_time);
        //图文咨询
        tvCaseTitle = (TextView) findViewById(R.id.tv_title_case);
        tvCaseOpne = (TextView) findViewById(R.id.tv_title_case_close);
        tvCasePrice = (TextView) findViewById(R.id.tv_case_price);
        //留言咨询
        tvMessageTitle = (TextView) findViewById(R.id.tv_title_message);
        tvMessageOpne = (TextView) findViewById(R.id.tv_title_message_close);
        tvMessageFree = (TextView) findViewById(R.id.tv_message_free);
        tvMessagPrice = (TextView) findViewById(R.id.tv_message_price);

        //满意度
        tvSatisfactionTitle = (TextView) findViewById(R.id.tv_title_satisfaction);
        tvSatisfactionOpne = (TextView) findViewById(R.id.tv_title_satisfaction_close);
        tvVerySatisfaction = (TextView) findViewById(R.id.tv_very_satisfaction);
        tvSatisfaction = (TextView) findViewById(R.id.tv_satisfaction);
        tvGeneral = (TextView) findViewById(R.id.tv_general);
        tvNotSatisfaction = (TextView) findViewById(R.id.tv_not_satisfaction);

        //圈子线
        View tvLine = findViewById(R.id.in_root_circle);
        // The included circle row is the click target and is matched by its include id in onClick;
        // its inner left text shows the post count, starting at 0.
        tvLine.setOnClickListener(this);
        tvCiritle = (TextView) tvLine.findViewById(R.id.tv_left);
        tvCiritle.setText(getResources().getString(R.string.text_posts_num, 0));

        //详细介绍 医生简介 图片墙
        tvIntroduction = (TextView) findViewById(R.id.tv_doctor_introduction);
        gridView = (GridView) findViewById(R.id.gv_edit_image);
        // The adapter is attached empty here and filled by updateView.
        mAdapter = new ImageAdapter(this);
        gridView.setAdapter(mAdapter);


        // Every section layout shares this activity as listener, so their clicks also arrive in
        // onClick.
        baseInfoSeting.setOnClickListener(this);
        addNumberSeting.setOnClickListener(this);
        telePhoneSeting.setOnClickListener(this);
        caseSeting.setOnClickListener(this);
        messageSeting.setOnClickListener(this);
        satisfactionSeting.setOnClickListener(this);
        introductionSeting.setOnClickListener(this);

        // Found by btn_doc_send_msg, the id it keeps until setButtonStatus changes it.
        btnSendMessage = (Button) findViewById(R.id.btn_doc_send_msg);
    }

    // обрабатываем очередь сообщений
    @EventHandler(ThreadMode.MainThread)
    public void onEventMainThread(ContactEvent event) {
        // Delivered on the main thread, so the dialogs can be shown directly. Status 10 means a
        // relation request was sent and 11 that it failed; other codes are ignored.
        switch (event.getStatusCode()) {
            case 10: // 申请关系成功
                MedicalDisplayUtils.showConfirmDialog(this, "您的申请已发送成功");
                break;

            case 11: // 申请关系失败
                MedicalDisplayUtils.showConfirmDialog(this, "您的申请发送失败，请再次申请");
                break;
        }
    }

    private void addDoctor(String doctorId) {
        // Requests a relation with apply type 3, apply status 0, an empty remark and the
        // add-friends string resource as the message.
        Intent intent = new Intent(PatientLogic.class.getName() + ":doAddRelation");
        intent.putExtra(IntentExtras.KEY_USER_ID, doctorId);
        intent.putExtra(IntentExtras.KEY_MESSAGE, getText(R.string.text_add_friends));
        intent.putExtra(IntentExtras.KEY_APPLY_TYPE, 3);
        intent.putExtra(IntentExtras.KEY_APPLY_STATUS, 0);
        intent.putExtra(IntentExtras.KEY_REMARK, "");
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                // A "0" status shows the success dialog; any other status toasts the server
                // message instead.
                if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                    return;
                }
                MedicalDisplayUtils.showConfirmDialog(DoctorInfoActivity.this, "您的申请已发送成功");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关系申请
            case R.id.btn_send:
                // The success dialog is shown by addDoctor() once the request succeeds. A later
                // event with code 10 shows the same text again.
                addDoctor(doctorId);// doctor_id
                // The analytics event is logged on each tap, before the request has returned.
                MobclickAgent.onEvent(this, "addDoctor");
                break;

            //圈子线
            case R.id.in_root_circle:
                // Ignored until a profile is loaded, since every extra comes from mDoctor.
                if (mDoctor == null) {
                    break;
                }
                Intent intent = new Intent(DoctorInfoActivity.this, CircleTieziPublishedActivity.class);
                intent.putExtra("fansNo", mDoctor.getUserId());
                intent.putExtra("sex", MedicalDisplayUtils.toGenderText(mDoctor.getGender()));
                intent.putExtra("userName", mDoctor.getRealName());
                if (!TextUtils.isEmpty(mDoctor.getAvatar())) {
                    // The head URL is built the same way as the avatar load in updateView and is
                    // left out when there is no avatar.
                    intent.putExtra("headUrl", UserInfoCache.getImgAddress() + mDoctor.getAvatar());
                }
                startActivity(intent);
                break;

            //发送消息
            case R.id.btn_doc_send_msg:
                if (mDoctor == null) {
                    break;
                }
                intent = new Intent(this, ConversationActivity.class);
                // The conversation is keyed by the intent's original user id, not by the id
                // updateView stored.
                intent.putExtra(IntentExtras.KEY_USER_ID, getIntent().getStringExtra(IntentExtras.KEY_USER_ID));
                intent.putExtra(IntentExtras.KEY_NAME, mDoctor.getRealName());
                startActivity(intent);
                // When opened from the conversation screen, this screen closes after starting the
                // conversation rather than staying in the back stack.
                if (FLAG_CONVERSATION_FRAGMENT == flag) {
                    finish();
                }
                MobclickAgent.onEvent(this, "addDoctorMessage");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in initData so the
        // bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
