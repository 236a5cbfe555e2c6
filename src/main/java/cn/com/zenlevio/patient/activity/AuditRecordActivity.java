/*
 * Shows a patient's case history for review. onCreate builds the views, then reads a
 * CaseHistoryInfo and a consult status from the launching intent, and updateView copies every
 * field into labels and an image grid. The doctor-answer panel appears only when the status is 5.
 * newWork can refetch the case through an asynchronous PatientLogic action and feed the reply to
 * updateView. sendCaseHistory wraps fields of the current case into a chat text message sent with
 * EMChatManager.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.BrowseImageActivity;
import cn.com.zenlevio.common.adapter.ImageAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.widget.material.widget.ProgressView;
import cn.com.zenlevio.im.type.MessageType;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 审核病例
 *
 */
public class AuditRecordActivity extends BaseActivity{

    private ProgressView pvCase;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvMarriage;
    private TextView tvAddr;
    private TextView tvNation;
    private TextView tvFillPeople;
    private TextView tvComplaint;
    private TextView tvDiseaseInfo;
    private TextView tvVoiceUrl;
    private TextView tvQuestion1;
    private TextView tvQuestion2;
    private TextView tvQuestion3;
    private TextView tvPlace;
    private TextView tvAnswerTitle;
    private TextView tvAnswer1;
    private TextView tvAnswer2;
    private TextView tvAnswer3;
    private GridView gridView;
    private ImageAdapter mAdapter;
    private LinearLayout linearDoctorAccept;
    private CaseHistoryInfo info;
    private String userId;
    private String consultId;
    private String caseId;
    /**
     * Boxed Integer; updateView compares it with 5 by unboxing, so it must not be null there.
     */
    private Integer status;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because updateView writes into the views and adapter
        // that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_record);
        initViews();
        initData();
    }

    private void initData(){
        // The intent must carry a CaseHistoryInfo under IntentExtras.caseHistory, since updateView
        // dereferences it right away.
        info = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseHistory);
        // A missing status defaults to 0, which is not 5, so the answer panel starts hidden.
        status = getIntent().getIntExtra(IntentExtras.status,0);
        updateView(info,status);
    }

    private View initRightView()
    {
        // Inflated with a null parent, so layout params from the XML root are not applied until
        // setWindowTitleRight attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView mTitleView = (TextView)view.findViewById(R.id.tv_title_view);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.send);

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    private void initViews(){
        setTitle(getString(R.string.activity_audit_record));
        setTitle("病历审核");
        setWindowTitleRight(initRightView());
        pvCase = (ProgressView) findViewById(R.id.pv_case);
        ivHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_case_name);
        tvSex = (TextView) findViewById(R.id.tv_case_sex);
        tvAge = (TextView) findViewById(R.id.tv_case_age);
        tvMarriage = (TextView) findViewById(R.id.tv_case_marriage);
        tvPlace = (TextView) findViewById(R.id.tv_case_place);
        tvAddr = (TextView) findViewById(R.id.tv_case_address);
        tvNation = (TextView) findViewById(R.id.tv_case_nation);
        tvFillPeople = (TextView) findViewById(R.id.tv_case_fill_people);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);
        tvDiseaseInfo = (TextView) findViewById(R.id.tv_disease_info);
        tvVoiceUrl = (TextView) findViewById(R.id.tv_voice);
        tvQuestion1 = (TextView) findViewById(R.id.tv_question_1);
        tvQuestion2 = (TextView) findViewById(R.id.tv_question_2);
        tvQuestion3 = (TextView) findViewById(R.id.tv_question_3);
        gridView = (GridView) findViewById(R.id.gv_edit_image);
        // The adapter starts empty and is attached once; updateView clears and refills it each
        // time new case data arrives.
        mAdapter = new ImageAdapter(this);
        gridView.setAdapter(mAdapter);
        linearDoctorAccept = (LinearLayout) findViewById(R.id.linear_accept_answer);
        tvAnswerTitle = (TextView) findViewById(R.id.tv_accept_answer);
        tvAnswer1 = (TextView) findViewById(R.id.tv_answer_1);
        tvAnswer2 = (TextView) findViewById(R.id.tv_answer_2);
        tvAnswer3 = (TextView) findViewById(R.id.tv_answer_3);
    }

    //获取病例
    private void newWork(String caseId, String consulationNumber) {
        // The action name is PatientLogic's class name plus ":doLookCaseHistory", e.g.
        // "cn.com.zenlevio.logic.core.patient.PatientLogic:doLookCaseHistory".
        Intent intent = new Intent(PatientLogic.class.getName() + ":doLookCaseHistory");
        intent.putExtra(IntentExtras.caseId, caseId);
        intent.putExtra(IntentExtras.consultNumber, consulationNumber);
        // The spinner starts before the request and is stopped at the end of the callback, on both
        // the success and the error path.
        pvCase.start();
        sendAction(intent, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                // A business_status_code of "0" marks success. Any other value shows the server's
                // business_status_msg as a toast instead.
                if (intent.getStringExtra("business_status_code").equals("0")) {
                    // Stored in the field, so a later sendCaseHistory call uses the refreshed
                    // case.
                    info = (CaseHistoryInfo) intent.getSerializableExtra(IntentExtras.caseInfo);
                    // This local status shadows the field, so the field keeps the value read in
                    // initData. A missing consultStatus defaults to -1, which hides the answer
                    // panel.
                    Integer status = intent.getIntExtra(IntentExtras.consultStatus,-1);
                    updateView(info, status);
                } else {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                }
                pvCase.stop();
            }
        });
    }

    private void updateView(CaseHistoryInfo info,Integer status){
        // Example: status 5 shows both the answer block and its title; the defaults 0 and -1 hide
        // them with GONE, so they take no space.
        if (status == 5){
            linearDoctorAccept.setVisibility(View.VISIBLE);
            tvAnswerTitle.setVisibility(View.VISIBLE);
        }else {
            linearDoctorAccept.setVisibility(View.GONE);
            tvAnswerTitle.setVisibility(View.GONE);
        }
        if (info.getHead() != null) {
            // The head value is appended to the image host from UserInfoCache, so it is expected
            // to be a relative path. No request is made when it is null.
            ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + info.getHead(), ivHead);
        }
        // Null text fields show "未填写" as a placeholder. Age has no such check, so a null age
        // prints as "null" through %s.
        tvName.setText(String.format("姓名:  %s", info.getRealname() == null ? "未填写" : info.getRealname()));
        tvSex.setText(String.format("性别:  %s", MedicalDisplayUtils.toGenderText(info.getGender())));
        tvAge.setText(String.format("年龄:  %s", info.getAge()));
        // The null check comes before the conversion, so toMaritalStatusText only receives a
        // non-null value.
        tvMarriage.setText(String.format("婚姻:  %s", info.getMarital() == null ? "未填写" : MedicalDisplayUtils.toMaritalStatusText(info.getMarital())));
        tvPlace.setText(String.format("出生地:  %s", info.getPlace() == null ? "未填写" : info.getPlace()));
        tvAddr.setText(String.format("现住址:  %s", info.getAddr() == null ? "未填写" : info.getAddr()));
        tvNation.setText(String.format("民族:  %s", info.getNation() == null ? "未填写" : info.getNation()));
        tvFillPeople.setText(String.format("病历填写人:  %s", info.getFillinName() == null ? "未填写" : info.getFillinName()));
        tvComplaint.setText(info.getPrime());
        tvDiseaseInfo.setText(info.getDisdesc());
        tvVoiceUrl.setText(info.getDtname());
        tvQuestion1.setText(info.getQ1());
        tvQuestion2.setText(info.getQ2());
        tvQuestion3.setText(info.getQ3());
        // A null or empty image array hides the grid entirely. Otherwise the adapter is cleared
        // first, so calling updateView again does not duplicate thumbnails.
        if (info.getImgs() != null && info.getImgs().length != 0) {
            gridView.setVisibility(View.VISIBLE);
            mAdapter.clear();
            for (int i = 0; i < info.getImgs().length; i++) {
                mAdapter.add(info.getImgs()[i]);
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
        // Replaced on every updateView call. It captures the info parameter, passes the whole
        // image array, and passes the tapped position as itemId so the browser opens at that
        // image.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(AuditRecordActivity.this, BrowseImageActivity.class)
                        .putExtra(IntentExtras.images, info.getImgs())
                        .putExtra(IntentExtras.itemId, position));
            }
        });
        tvAnswer1.setText(info.getA1());
        tvAnswer2.setText(info.getA2());
        tvAnswer3.setText(info.getA3());
    }

    private void sendCaseHistory(Intent intent){
        // Builds a text message whose body is a fixed label. The case details travel as string
        // attributes, tagged with MessageType.CASE_HISTORY's value.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody("病历回复");
        message.addBody(body);
        message.setReceipt(userId);
        message.setAttribute("type",MessageType.CASE_HISTORY.getValue());
        message.setAttribute("name",info.getRealname());
        // Gender and age go through String.valueOf, so a null value is sent as the text "null".
        message.setAttribute("gender",String.valueOf(info.getGender()));
        message.setAttribute("age",String.valueOf(info.getAge()));
        message.setAttribute("caseId",caseId);
        message.setAttribute("consulationNumber",consultId);
        // The message is added to the local conversation keyed by userId before sendMessage is
        // called, so the local conversation already holds it while the send runs.
        EMChatManager.getInstance().getConversation(userId).addMessage(message);
        EMChatManager.getInstance().sendMessage(message,new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
