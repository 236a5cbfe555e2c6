/*
 * Shows another user's profile from a locally stored row and asks the logic layer to refresh that
 * user's data. initData starts a CursorLoader for the row matching the target user and the
 * signed-in owner, then sends a doLookPatientInfo action whose failures only show a toast. Each
 * row the loader delivers goes through updateView, which stores it in mPatient and picks which
 * title and bottom buttons are visible. The click handler reads mPatient to open the posts list or
 * a conversation, and sends a friend request through addPatient.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.circle.activity.CircleTieziPublishedActivity;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

public class PatientInfoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Derived from the class name, so it is the same value for every instance of this activity and
     * stays stable across recreation.
     */
    private final int LOADER_ID = this.getClass().getName().hashCode();
    private TextView tvName;
    private TextView tvIntro;
    private ImageView ivAvatar;
    private TextView tvGender;
    private TextView tvPosts;
    private Button btnSendMsg;
    private String userId;
    /**
     * Created only when the profile is someone else's; it stays null on the user's own profile.
     */
    private View rightView;//显示好友添加按钮
    /**
     * Null until the loader has delivered a row; click handlers depend on it.
     */
    private PatientUser mPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        initViews();
        initData();
    }

    private void initData() {
        // The loader is registered before the refresh request, so a row already stored can be
        // shown without waiting for the network.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        Intent action = new Intent(PatientUserLogic.class.getName() + ":doLookPatientInfo");
        userId = getIntent().getStringExtra(IntentExtras.userId);
        action.putExtra(IntentExtras.userId, userId);
        sendAction(action, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                String code = intent.getStringExtra("business_status_code");
                // Any code other than "0", including a missing one, shows the server's message.
                if (!("0".equals(code))) {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                }
            }
        });
    }

    private void initViews() {
        setTitle("详细资料");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvGender = (TextView) findViewById(R.id.tv_gender);

        View rootPosts = findViewById(R.id.in_root_posts);
        tvPosts = (TextView) rootPosts.findViewById(R.id.tv_left);
        userId = getIntent().getStringExtra(IntentExtras.userId);

        // The cached user id must be non-null here. A null userId extra compares unequal, so the
        // add button is shown.
        if (!UserInfoCache.getUserId().equals(userId)) {
            rightView = initRightView();
            setWindowTitleRight(rightView);
            rightView.setVisibility(View.VISIBLE);
        }

        btnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        btnSendMsg.setOnClickListener(this);

        rootPosts.setOnClickListener(this);
    }


    //初始化右侧布局
    private View initRightView() {
        View view = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView msgView = (TextView) view.findViewById(R.id.tv_title_view);
        msgView.setVisibility(View.VISIBLE);
        msgView.setText("添加好友");
        // Giving the title view the btn_send id routes its click to the shared onClick, under the
        // add-friend case.
        msgView.setId(R.id.btn_send);
        msgView.setOnClickListener(this);
        return view;
    }

    private void updateView(PatientUser patient) {
        mPatient = patient;
        // The relation type decides whether the add button or the message button is shown.
        setRightViewVisble(patient.getRelationType());
        if (!TextUtils.isEmpty(patient.getAvatar())) {
            // The stored avatar is a relative path, so it is prefixed with the cached image base
            // address.
            ImageUtil.displayRound(UserInfoCache.getImgAddress() + patient.getAvatar(), ivAvatar);
        } else {
            ImageUtil.displayRound("2130837721", ivAvatar);
        }
        setText(tvName, patient.getNickName());
        setText(tvIntro, patient.getPersonSignature());
        // Formats the posts count into the row's label string resource.
        setText(tvPosts, getResources().getString(R.string.text_posts_num, patient.getPostsNum()));
        setGender(tvGender, patient.getGender());
    }

    /**
     * Own profile: hides the add view if it exists. Relation 1: hides add and shows the message
     * button. Null or any other value, for example 2: shows add and hides the message button. The
     * non-own branches rely on initViews having created rightView for the same userId.
     */
    private void setRightViewVisble(Integer relationType) {
        if (UserInfoCache.getUserId().equals(userId)) {
            if (rightView != null) {
                rightView.setVisibility(View.GONE);
            }
        } else if (relationType != null && 1 == relationType.intValue()) {
            rightView.setVisibility(View.GONE);
            btnSendMsg.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            btnSendMsg.setVisibility(View.GONE);
        }
    }

    private void setGender(TextView textView, Integer gender) {
        if (textView != null && gender != null) {
            // 1 selects the female icon and every other non-null value the male icon; null leaves
            // the background as it is.
            if (1 == gender.intValue()) {
                textView.setBackgroundResource(R.drawable.icon_female);
            } else {
                textView.setBackgroundResource(R.drawable.icon_male);
            }
        }
    }

    private void setText(TextView textView, String text) {
        // Null or empty text leaves whatever the layout already shows.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String usreId = getIntent().getStringExtra(IntentExtras.userId);
        // Matches the row for the viewed user as stored under the signed-in owner.
        String selection = "user_id =? AND ower_id =?";
        String[] params = new String[]{usreId, UserInfoCache.getUserId()};

        return new CursorLoader(this, DBUtils.getInstance(this).getUri(PatientUser.class)
                , null, selection, params, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is used; an empty cursor leaves the views unchanged.
        if (data != null && data.moveToFirst()) {
            updateView(DBUtils.getInstance(this).getObjFromCursor(data, PatientUser.class));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onStop() {
        // The loader is destroyed only when the activity is really leaving, not when it is being
        // recreated for a configuration change, so a rotation keeps the loaded data.
        if (isFinishing() && !isChangingConfigurations()) {
            getSupportLoaderManager().destroyLoader(LOADER_ID);
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in_root_posts:
                // Taps before the profile row has loaded are ignored.
                if (mPatient == null) {
                    break;
                }
                Intent intent = new Intent(this, CircleTieziPublishedActivity.class);
                intent.putExtra("fansNo", userId);
                // Gender is passed as display text. The head URL is added only when an avatar path
                // exists.
                intent.putExtra("sex", MedicalDisplayUtils.toGenderText(mPatient.getGender()));
                intent.putExtra("userName", mPatient.getNickName());
                if (!TextUtils.isEmpty(mPatient.getAvatar())) {
                    intent.putExtra("headUrl", UserInfoCache.getImgAddress() + mPatient.getAvatar());
                }
                startActivity(intent);
                break;
            case R.id.btn_send:
                // The confirmation shows once the request succeeds; a failure only shows a toast.
                addPatient();
                break;
            case R.id.btn_send_msg:
                // This button is only made visible by updateView for relation 1, so mPatient has
                // been set by the time it can be tapped.
                Intent msgIntent = new Intent();
                msgIntent.putExtra(IntentExtras.userId, userId);
                msgIntent.putExtra(IntentExtras.userName, mPatient.getNickName());
                msgIntent.setClass(this, ConversationActivity.class);
                startActivity(msgIntent);
                break;
        }

    }

    private void addPatient() {
        // Sends a relation request with type 2, apply type 0, an empty info field and the
        // add-friends text as the message.
        Intent action = new Intent(PatientLogic.class.getName() + ":doAddRelation");
        action.putExtra(IntentExtras.userId, userId);
        action.putExtra(IntentExtras.msg, getText(R.string.text_add_friends));
        action.putExtra(IntentExtras.relationType, 2);
        action.putExtra(IntentExtras.applyType, 0);
        action.putExtra(IntentExtras.info, "");
        sendAction(action, new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                String code = intent.getStringExtra("business_status_code");
                if (!("0".equals(code))) {
                    showToastShort(intent.getStringExtra("business_status_msg"));
                    // Returning here keeps the success confirmation from appearing after a
                    // failure.
                    return;
                }
                MedicalDisplayUtils.showConfirmDialog(PatientInfoActivity.this, "您的申请已发送成功");
            }
        });
    }
}
