/*
 * Lists the patient's case histories, deletes one on long press, and opens cases for viewing,
 * editing or creating. The rows come from a cursor passed to updateView and shown by
 * CaseHistoryAdapter. doGetCaseList only sends doCaseHistoryList, reports a failure status, and
 * stops the refresh spinner. When launched with FLAG_CONVERSATION true, opening or creating a case
 * is started for result, and an OK result is passed back to the caller before this screen
 * finishes. Otherwise those screens are started plainly. c.e() chooses between
 * NewLiverCaseHistoryActivity, addressed by caseId, and NewCaseHistoryActivity, given a
 * CaseHistoryInfo.
 */
package cn.com.zenlevio.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.c;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.CaseHistorySupportActivity;
import cn.com.zenlevio.common.adapter.CaseHistoryAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.common.widget.material.widget.ProgressView;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

/**
 * 我的病例
 */
public class CaseHistoryActivity extends CaseHistorySupportActivity implements AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener{

    private final String TAG = CaseHistoryActivity.class.getSimpleName();
    private ListView mListView;
    private CaseHistoryAdapter mAdapter;
    private ProgressView pvCase;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Request code shared by create and open under the conversation flag; onActivityResult matches
     * it.
     */
    private final int REQUEST_CODE_CASE = 100;

    /**
     * Name of the boolean extra read from the launch intent; true switches child screens to
     * start-for-result.
     */
    public static final String FLAG_CONVERSATION = "FLAG_CONVERSATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_history);

        initViews();
        initData();
    }

    private void initData() {
        // The first load passes null, so neither callback branch touches a spinner.
        // Pull-to-refresh passes the layout so its spinner stops when the response arrives.
        doGetCaseList(null);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doGetCaseList(mSwipeRefreshLayout);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name.
     */
    private void doGetCaseList(final SwipeRefreshLayout mSwipeRefreshLayout) {
        // The callback checks only the status; the rows shown come from the cursor given to
        // updateView. The refresh indicator is cleared whatever the code is.
        sendAction(new Intent(PatientUserLogic.class.getName() + ":doCaseHistoryList"), new ActionCallback() {
            @Override
            public void callback(Intent action) {
                if (!"0".equals(action.getStringExtra("business_status_code"))) {
                    showToastShort(action.getStringExtra("business_status_msg"));
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (null != mSwipeRefreshLayout) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void initViews() {
        setTitle(R.string.activity_my_case);
        pvCase = (ProgressView) findViewById(R.id.pv_case);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_case_history);
        setWindowTitleRight(initRightView());
        mListView = (ListView) findViewById(R.id.lv_case_history);
        // The adapter starts without a cursor and is filled when updateView swaps one in.
        mAdapter = new CaseHistoryAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private View initRightView() {
        View rightView = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView tvRight = (TextView) rightView.findViewById(R.id.tv_title_view);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.creact_case_history);
        tvRight.setId(R.id.btn_send);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass is applied to the launch intent itself, so all launch extras,
                // FLAG_CONVERSATION included, travel to the new screen. Later getIntent() calls
                // see the changed target and extras.
                Intent intent = getIntent();

                if (c.e()){
                    intent.setClass(CaseHistoryActivity.this, NewLiverCaseHistoryActivity.class);
                    // A new liver case is identified as caseId 0; the other form gets an empty
                    // CaseHistoryInfo.
                    intent.putExtra(IntentExtras.caseId, 0);
                }else {
                    intent.setClass(CaseHistoryActivity.this, NewCaseHistoryActivity.class);
                    intent.putExtra(IntentExtras.caseInfo, new CaseHistoryInfo());
                }
                intent.putExtra(IntentExtras.key, true);
                // Only under the conversation flag is creation started for result, letting
                // onActivityResult pass the new case back.
                if (getIntent().getBooleanExtra(FLAG_CONVERSATION, false)) {
                    startActivityForResult(intent, REQUEST_CODE_CASE);
                } else {
                    startActivity(intent);
                }
            }
        });
        return rightView;
    }

    /**
     * Copies a stored CaseHistory row into a CaseHistoryInfo field by field. The image string is
     * split on ";", so "a.jpg;b.jpg" becomes ["a.jpg","b.jpg"], and a null or empty string gives
     * null instead of an array.
     */
    private CaseHistoryInfo getCaseInfo(CaseHistory object) {
        CaseHistoryInfo info = new CaseHistoryInfo();
        info.setA1(object.getAnswerOne());
        info.setA2(object.getAnswerTwo());
        info.setA3(object.getAnswerThree());
        info.setAddr(object.getAddress());
        info.setAge(object.getAge());
        info.setDep(object.getDepartments());
        info.setDiscategory(object.getDiseases());
        info.setDisdesc(object.getConditionDes());
        info.setDtname(object.getDoctorName());
        info.setFillinName(object.getFillInName());
        info.setGender(object.getGender());
        info.setHead(object.getAvatar());
        info.setId(object.getCaseId());
        info.setImgs(TextUtils.isEmpty(object.getDiagnosesImages()) ? null : object.getDiagnosesImages().split(";"));
        info.setMarital(object.getMarital());
        info.setNation(object.getNation());
        info.setPlace(object.getPlace());
        info.setPrime(object.getChiefComplaint());
        info.setQ1(object.getQuestionOne());
        info.setQ2(object.getQuestionTwo());
        info.setQ3(object.getQuestionThree());
        info.setRealname(object.getRealName());
        info.setTime(object.getCreateTime());
        info.setUid(object.getUserId());
        info.setVoice(object.getVoice());
        return info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Case id and row object are read from the row view's tags; the int cast unboxes the
        // case_id tag.
        int caseId = (int) view.getTag(R.id.case_id);
        CaseHistoryInfo info = null;
        // When c.d() is false, info stays null and the non-liver branches pass null as caseInfo.
        if (c.d()){
            info = getCaseInfo((CaseHistory)view.getTag(R.id.object));
        }
        Logger.debug(TAG, "caseId=" + caseId);

        // The conversation path mutates the launch intent and waits for a result. The other path
        // copies the launch intent for liver cases or builds a fresh one, marks it editCase, and
        // starts it plainly.
        if (getIntent().getBooleanExtra(FLAG_CONVERSATION, false)) {
            Intent intent = null;
            if (c.e()){
                intent = getIntent().setClass(this, NewLiverCaseHistoryActivity.class);
                intent.putExtra(IntentExtras.caseId, caseId);
                intent.putExtra(IntentExtras.key, true);
                intent.putExtra(FLAG_CONVERSATION, true);
            }else {
                intent = getIntent().setClass(this, NewCaseHistoryActivity.class);
                intent.putExtra(IntentExtras.key, false);
                intent.putExtra(IntentExtras.caseInfo, info);
            }
            startActivityForResult(intent, REQUEST_CODE_CASE);
        } else {
            Intent intent = null;
            if (c.e()){
                // Copying the launch intent keeps its extras without changing the intent this
                // screen was started with.
                intent = new Intent(getIntent()).setClass(this, NewLiverCaseHistoryActivity.class);
                intent.putExtra(IntentExtras.key, true);
                intent.putExtra(IntentExtras.caseId, caseId);
            }else {
                intent = new Intent(this, NewCaseHistoryActivity.class);
                intent.putExtra(IntentExtras.key, false);
                intent.putExtra(IntentExtras.caseInfo, info);
            }
            intent.putExtra(IntentExtras.editCase, true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CaseHistory info = (CaseHistory) view.getTag(R.id.object);

        new LoAlertDialog.Builder(this)
                .setMessage("确定删除此病历?")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion sends the row's own caseId and userId; the callback only toasts
                        // the outcome.
                        Intent intent = new Intent(PatientUserLogic.class.getName() + ":doDeleteCaseHistory");
                        intent.putExtra(IntentExtras.caseId, info.getCaseId());
                        intent.putExtra(IntentExtras.userId, info.getUserId());
                        sendAction(intent, new ActionCallback() {
                            @Override
                            public void callback(Intent action) {
                                if ("0".equals(action.getStringExtra("business_status_code"))) {
                                    showToastShort("病历删除成功");
                                } else {
                                    showToastShort(action.getStringExtra("business_status_msg"));
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelableOnTouchOutside(true)
                .create()
                .show();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    protected void updateView(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Swapping in the new cursor is how every list change reaches the screen.
        mAdapter.swapCursor(cursor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_CASE is forwarded, and this screen then closes;
        // cancelled results leave it open.
        if (REQUEST_CODE_CASE == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
