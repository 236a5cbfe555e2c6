/*
 * Shows a patient's health archive and, when editing, lets the user change each field and upload
 * an avatar and archive photos. The intent extras FLAG_EDIT and FLAG_FIRST_LOGIN pick the mode,
 * and first login also counts as editing. initData asks PatientLogic to look up the record, and
 * updateView copies a HealthArchive into the rows and the image grid. Photo work goes through one
 * shared state, curUploadImageType ("8" for the avatar, "2" for archive images): the pop-up dialog
 * starts the camera or gallery, onActivityResult optionally routes through CropImageActivity, and
 * uploadImage sends the file to PatientUserLogic. Tapping a row opens an editor activity with the
 * row's current text.
 */
package cn.com.zenlevio.patient.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.lo.zxing.image.ImageUtil2;
import cn.com.zenlevio.common.activity.BrowseImageActivity;
import cn.com.zenlevio.common.activity.CropImageActivity;
import cn.com.zenlevio.common.activity.HealthArchiveSupportActivity;
import cn.com.zenlevio.common.adapter.ImageAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.common.widget.NoneScrollGridView;
import cn.com.zenlevio.common.widget.PopUpDialog;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 健康档案
 */
public class HealthArchiveActivity extends HealthArchiveSupportActivity implements View.OnClickListener {

    public static final String FLAG_SHOW = "FLAG_SHOW";
    /**
     * Read as a boolean by isEidt; when true the rows become clickable and the grid lets the user
     * add and delete images.
     */
    public static final String FLAG_EDIT = "FLAG_EDIT";
    /**
     * Read as a boolean by isFirstLogin; it also forces edit mode, shows the referrer row and the
     * save button, and disables the back arrow and the back key.
     */
    public static final String FLAG_FIRST_LOGIN = "FLAG_FIRST_LOGIN";

    private final String TAG = HealthArchiveActivity.class.getSimpleName();

    /**
     * Compared with the real image count in the grid click handler and with the adapter count in
     * deleteHealthImage, where a count equal to this value means the grid holds only images.
     */
    private final int SELECT_IMAGE_MAX = 6;        //  1个选择按钮占了1个位置
    /**
     * Request codes for the gallery, camera and referrer editor; the crop screen uses the literal
     * 116 in onActivityResult instead.
     */
    private final int REQUEST_CODE_GALLERY = 0x0d3;
    private final int REQUEST_CODE_CAMERA = 0x0d4;
    private final int REQUEST_CODE_EDIT_HEALTH = 0x0d5;
    private ImageAdapter mAdapter;
    /**
     * Camera output file and its path; the path is kept in the saved instance state so a camera
     * result that arrives after the activity is recreated can still find the picture.
     */
    private File mCameraPicture;
    private String mCameraPicturePath;
    private PopUpDialog popUpDialog;

    private TextView tvNickName;
    private TextView tvName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvChief;
    private TextView tvEntity;
    private TextView tvPlace;
    private TextView tvMarriage;
    private TextView tvJob;
    private TextView tvNation;
    private TextView tvHealth;
    private TextView tvPast;
    private TextView tvNow;
    private TextView tvDate;
    private TextView tvReferrer;//转诊医生

    private TextView tvHealthNext;

    private TextView tvPastNext;
    private TextView tvNowNext;

    private NoneScrollGridView gridView;
    private ImageView ivAvatar;

    /**
     * "8" means the next picture is the avatar, "2" means an archive image; it decides both
     * whether the picture is cropped first and which upload branch runs.
     */
    private String curUploadImageType;

    /**
     * Image names from the last non-null updateView, handed to BrowseImageActivity in view mode;
     * null until updateView has run with data.
     */
    private String[] images;
    private TextView tvChiefNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before initViews and initData, so a camera or gallery result delivered
        // after recreation sees the earlier path and upload type.
        if (savedInstanceState != null) {
            mCameraPicturePath = savedInstanceState.getString("camera_picture_path");
            curUploadImageType = savedInstanceState.getString("cur_upload_image_type");
        }
        setContentView(R.layout.activity_health_archive);
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_picture_path", mCameraPicturePath);
        outState.putString("cur_upload_image_type", curUploadImageType);
    }

    private void initData() {
        // 查询健康档案
        Intent intent = new Intent(PatientLogic.class.getName() + ":doLookHealthRecord");

        // Editing, including first login, always loads the signed-in user's own record; view mode
        // loads the user id the caller passed.
        if (isEidt()) {
            intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
        } else {
            intent.putExtra(IntentExtras.userId, getIntent().getStringExtra(IntentExtras.userId));
        }

        // No lookup is sent during first login. The callback only toasts the server message when
        // business_status_code is not "0"; it fills no views itself.
        if (!isFirstLogin()) {
            sendAction(intent, new ActionCallback() {
                @Override
                public void callback(Intent intent) {
                    if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                        showToastShort(intent.getStringExtra("business_status_msg"));
                    }
                }
            });
        }
        mAdapter = new ImageAdapter(HealthArchiveActivity.this);
        // Type 2 is set only in edit mode; the click handler below then treats position
        // getSuperCount() as the add slot that follows the images.
        if (isEidt()) {
            mAdapter.setType(2);
        }
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Example in edit mode with 3 images: getSuperCount() is 3, so positions 0 to 2
                // ask to delete and position 3 opens the photo dialog. With 6 images every
                // position asks to delete.
                if (isEidt()) {
                    if (mAdapter.getSuperCount() < SELECT_IMAGE_MAX) {
                        if (position == mAdapter.getSuperCount()) {             //加号的下标
                            setCurUploadImageType("2");
                            popUpDialog.show();
                        } else {
                            deleteHealthImage(position);
                        }
                    } else {
                        deleteHealthImage(position);
                    }
                } else {
                    // View mode opens the full-screen viewer with the whole image array and the
                    // tapped index.
                    startActivity(new Intent(HealthArchiveActivity.this, BrowseImageActivity.class).putExtra(IntentExtras.images, images).putExtra(IntentExtras.itemId,
                            position));
                }
            }
        });
    }

    // 是否编辑
    private boolean isEidt() {
        // First login counts as editing even when FLAG_EDIT is absent.
        return getIntent().getBooleanExtra(FLAG_EDIT, false) || isFirstLogin();
    }

    // 是否第一次登录
    private boolean isFirstLogin() {
        return getIntent().getBooleanExtra(FLAG_FIRST_LOGIN, false);
    }

    /**
     * Null data leaves every view unchanged.
     */
    @Override
    protected void updateView(HealthArchive data) {
        if (data != null) {
            if (data.getAvatar() != null) {
                // Avatar values are relative; the image host from UserInfoCache is prepended
                // before loading.
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + data.getAvatar(), ivAvatar);
            }

            // Plain fields go through MedicalDisplayUtils; gender and marriage codes are turned
            // into text, and the age is turned into a string first.
            MedicalDisplayUtils.setTextOrPlaceholder(tvName, data.getName());
            MedicalDisplayUtils.setTextOrPlaceholder(tvGender, MedicalDisplayUtils.toGenderText(data.getGender()));
            MedicalDisplayUtils.setTextOrPlaceholder(tvAge, MedicalDisplayUtils.toStringOrEmpty(data.getAge()));
            MedicalDisplayUtils.setTextOrPlaceholder(tvEntity, data.getEntity());
            MedicalDisplayUtils.setTextOrPlaceholder(tvPlace, data.getAddress());
            MedicalDisplayUtils.setTextOrPlaceholder(tvMarriage, MedicalDisplayUtils.toMaritalStatusText(data.getMarriage()));
            MedicalDisplayUtils.setTextOrPlaceholder(tvJob, data.getJob());
            MedicalDisplayUtils.setTextOrPlaceholder(tvNation, data.getNation());

            // The four long-text fields each write to a middle view and a tv_next view; onClick
            // later hands the tv_next view to the editor.
            MedicalDisplayUtils.setOptionalText(tvChief, tvChiefNext, data.getChiefComplaint());
            MedicalDisplayUtils.setOptionalText(tvHealth, tvHealthNext, data.getHealthArchive());
            MedicalDisplayUtils.setOptionalText(tvPast, tvPastNext, data.getPastOfficials());
            MedicalDisplayUtils.setOptionalText(tvNow, tvNowNext, data.getNowDisease());

            // The raw gender and marriage codes are kept as view tags because the rows show text;
            // onClick casts them back to Integer for the editor, so a null code is passed on as a
            // null Integer.
            tvGender.setTag(R.id.key, data.getGender());
            tvMarriage.setTag(R.id.key, data.getMarriage());
            // A null or empty update date becomes "" so the row shows nothing.
            tvDate.setText(TextUtils.isEmpty(data.getUpdateDate()) ? "" : data.getUpdateDate());  //  数据保护

            // "a.jpg;b.jpg" becomes two entries. A null or empty string gives an empty array, so
            // the grid is cleared and the viewer receives no images.
            images = splitStrToArr(data.getImages());                                              // 分割图片地址
            mAdapter.clear();
            for (int i = 0; i < images.length; i++) {
                mAdapter.add(images[i]);
            }
        }
    }

    /**
     * String.split drops trailing empty parts, so "a.jpg;" gives one entry, but "a.jpg;;b.jpg"
     * keeps an empty middle entry.
     */
    private String[] splitStrToArr(String images) {
        return !TextUtils.isEmpty(images) ? images.split(";") : new String[0];
    }

    /**
     * Both accessors lock on the activity, so reads and writes of the upload type from the dialog,
     * the result handler and the upload code are serialized.
     */
    public synchronized String getCurUploadImageType() {
        return curUploadImageType;
    }

    public synchronized void setCurUploadImageType(String curUploadImageType) {
        this.curUploadImageType = curUploadImageType;
    }

    /**
     * 初始化标题
     *
     * @return 右边View
     */
    private View initRightView() {
        // The inflated title view is given the id btn_send so that onClick routes a tap on it to
        // detectHealth; it is installed only during first login.
        View root = LayoutInflater.from(this).inflate(R.layout.title_right, null);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title_view);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.save);
        tvTitle.setId(R.id.btn_send);
        tvTitle.setOnClickListener(this);        //  设置监听时注意控件属性
        return root;
    }

    private void initViews() {
        setTitle(getString(R.string.activity_health_archive));
        // With the back arrow disabled and onKeyDown swallowing the back key, the save button is
        // the only way forward during first login.
        if (isFirstLogin()) {
            setLeftTitleEnable(false);
            setWindowTitleRight(initRightView());
        }

        TextView tvLeft;
        tvLeft = (TextView) findViewById(R.id.tv_left);
        // These two lookups start at the activity root, so they resolve to the first tv_left and
        // iv_middle in the layout, which belong to the avatar row.
        ivAvatar = (ImageView) findViewById(R.id.iv_middle);
        tvLeft.setText(R.string.text_avatar);

        // Every row is the same included layout, so tv_left, tv_middle, tv_right and tv_next are
        // looked up inside each row's root to reach that row's own views.
        View rlNickName = findViewById(R.id.in_root_nick_name);
        tvLeft = (TextView) rlNickName.findViewById(R.id.tv_left);
        tvNickName = (TextView) rlNickName.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_nick_name);
        // The nickname row and its divider are hidden, although the row is still wired to click in
        // edit mode.
        findViewById(R.id.in_root_nick_name_line).setVisibility(View.GONE);
        rlNickName.setVisibility(View.GONE);

        View rlName = findViewById(R.id.in_root_name);
        tvLeft = (TextView) rlName.findViewById(R.id.tv_left);
        tvName = (TextView) rlName.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_name);

        View rlGender = findViewById(R.id.in_root_gender);
        tvLeft = (TextView) rlGender.findViewById(R.id.tv_left);
        tvGender = (TextView) rlGender.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_gender);

        View rlAge = findViewById(R.id.in_root_age);
        tvLeft = (TextView) rlAge.findViewById(R.id.tv_left);
        tvAge = (TextView) rlAge.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_age);

        View rlEntity = findViewById(R.id.in_root_entity);
        tvLeft = (TextView) rlEntity.findViewById(R.id.tv_left);
        tvEntity = (TextView) rlEntity.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_entity);

        View rlPlace = findViewById(R.id.in_root_birthplace);
        tvLeft = (TextView) rlPlace.findViewById(R.id.tv_left);
        tvPlace = (TextView) rlPlace.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_birthplace);

        View rlMarriage = findViewById(R.id.in_root_marriage);
        tvLeft = (TextView) rlMarriage.findViewById(R.id.tv_left);
        tvMarriage = (TextView) rlMarriage.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_marriage);

        View rlJob = findViewById(R.id.in_root_job);
        tvLeft = (TextView) rlJob.findViewById(R.id.tv_left);
        tvJob = (TextView) rlJob.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_job);

        View rlNation = findViewById(R.id.in_root_nation);
        tvLeft = (TextView) rlNation.findViewById(R.id.tv_left);
        tvNation = (TextView) rlNation.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_nation);

        View rlUpdateDate = findViewById(R.id.in_root_update_date);
        tvLeft = (TextView) rlUpdateDate.findViewById(R.id.tv_left);
        tvDate = (TextView) rlUpdateDate.findViewById(R.id.tv_middle);
        // The update date cannot be edited; INVISIBLE hides its arrow but keeps the row's spacing.
        rlUpdateDate.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);    //  更新时间隐藏最后的图标
        tvLeft.setText(R.string.text_update_date);

        View rlReferrerDoc = findViewById(R.id.in_root_referrer_doctor_name);  //转诊医生
        tvLeft = (TextView) rlReferrerDoc.findViewById(R.id.tv_left);
        tvReferrer = (TextView) rlReferrerDoc.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.text_referrer);


        View rlChief = findViewById(R.id.in_root_chief_complaint);
        tvLeft = (TextView) rlChief.findViewById(R.id.tv_left);
        tvChief = (TextView) rlChief.findViewById(R.id.tv_middle);
        // The four long-text rows also carry a tv_next view, which holds the text given to the
        // editor.
        tvChiefNext = (TextView) rlChief.findViewById(R.id.tv_next);
        tvLeft.setText(R.string.text_chief_complaint);

        View rlHealth = findViewById(R.id.in_root_health);
        tvLeft = (TextView) rlHealth.findViewById(R.id.tv_left);
        tvHealth = (TextView) rlHealth.findViewById(R.id.tv_middle);
        tvHealthNext = (TextView) rlHealth.findViewById(R.id.tv_next);
        tvLeft.setText(R.string.text_health_archive);

        View rlPast = findViewById(R.id.in_root_past_officials);
        tvLeft = (TextView) rlPast.findViewById(R.id.tv_left);
        tvPast = (TextView) rlPast.findViewById(R.id.tv_middle);
        tvPastNext = (TextView) rlPast.findViewById(R.id.tv_next);
        tvLeft.setText(R.string.text_past_officials);

        View rlNow = findViewById(R.id.in_root_officials_now_disease);
        tvLeft = (TextView) rlNow.findViewById(R.id.tv_left);
        tvNow = (TextView) rlNow.findViewById(R.id.tv_middle);
        tvNowNext = (TextView) rlNow.findViewById(R.id.tv_next);
        tvLeft.setText(R.string.text_officials_now_disease);

        gridView = (NoneScrollGridView) findViewById(R.id.gv_edit_image);
        // popUpDialog exists only in edit mode; every path that shows it (avatar row, grid add
        // slot) is reachable only when editing.
        if (isEidt()) {
            popUpDialog = new PopUpDialog(this, this);
            findViewById(R.id.rl_root_avatar).setOnClickListener(this);
            rlNickName.setOnClickListener(this);
            rlName.setOnClickListener(this);
            rlGender.setOnClickListener(this);
            rlAge.setOnClickListener(this);
            rlEntity.setOnClickListener(this);
            rlPlace.setOnClickListener(this);
            rlMarriage.setOnClickListener(this);
            rlJob.setOnClickListener(this);
            rlNation.setOnClickListener(this);

            // The referrer row and its two dividers appear only during first login; in plain edit
            // mode they are removed from layout.
            if (isFirstLogin()) {
                rlReferrerDoc.setVisibility(View.VISIBLE);
                findViewById(R.id.referrer_line_top).setVisibility(View.VISIBLE);
                findViewById(R.id.referrer_line_button).setVisibility(View.VISIBLE);
                rlReferrerDoc.setOnClickListener(this);

            } else {
                rlReferrerDoc.setVisibility(View.GONE);
                findViewById(R.id.referrer_line_top).setVisibility(View.GONE);
                findViewById(R.id.referrer_line_button).setVisibility(View.GONE);

            }

            rlChief.setOnClickListener(this);
            rlHealth.setOnClickListener(this);
            rlPast.setOnClickListener(this);
            rlNow.setOnClickListener(this);
        } else { // 查看档案
            // This activity-level tv_right lookup resolves to the first tv_right in the layout,
            // the avatar row's arrow.
            findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlNickName.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlName.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlGender.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlAge.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlEntity.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlPlace.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlMarriage.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlJob.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlNation.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);


            rlChief.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlHealth.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlPast.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
            rlNow.findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the data rows, the first-login save button and the three buttons of
        // popUpDialog, which was built with this activity as its click listener.
        switch (v.getId()) {
            case R.id.btn_send:
                //点击保存
                detectHealth();
                break;
            case R.id.rl_root_avatar:
                // Marks the next picture as the avatar, so onActivityResult sends it to the crop
                // screen before uploading.
                setCurUploadImageType("8");
                popUpDialog.show();
                break;
            case R.id.in_root_nick_name:
                startActivity(R.string.text_nick_name, tvNickName, null);
                break;
            case R.id.in_root_name:
                startActivity(R.string.text_name, tvName, null);
                break;
            case R.id.in_root_gender:
                // The callback adds the gender code kept in the view tag, so the editor starts
                // from the stored code rather than the shown text.
                startActivity(R.string.text_gender, tvGender, new StartCallback() {
                    @Override
                    public void callBack(Intent intent) {
                        intent.putExtra(IntentExtras.gender, (Integer) tvGender.getTag(R.id.key));
                    }
                });
                break;
            case R.id.in_root_age:
                startActivity(R.string.text_age, tvAge, null);
                break;
            case R.id.in_root_entity:
                startActivity(R.string.text_entity, tvEntity, null);
                break;
            case R.id.in_root_birthplace:
                startActivity(R.string.text_birthplace, tvPlace, null);
                break;
            case R.id.in_root_marriage:
                startActivity(R.string.text_marriage, tvMarriage, new StartCallback() {

                    @Override
                    public void callBack(Intent intent) {
                        intent.putExtra(IntentExtras.marital, (Integer) tvMarriage.getTag(R.id.key));
                    }
                });
                break;
            case R.id.in_root_job:
                startActivity(R.string.text_job, tvJob, null);
                break;
            case R.id.in_root_nation:
                startActivity(R.string.text_nation, tvNation, null);
                break;
            //转诊医生
            case R.id.in_root_referrer_doctor_name:
                startActivity(R.string.text_referrer, tvReferrer, null);
                break;
            case R.id.in_root_chief_complaint:
                // The long-text rows pass their tv_next view, so the editor receives the text held
                // there.
                startActivity(R.string.text_chief_complaint, tvChiefNext, null);
                break;
            case R.id.in_root_health:
                startActivity(R.string.text_health_archive, tvHealthNext, null);
                break;
            case R.id.in_root_past_officials:
                startActivity(R.string.text_past_officials, tvPastNext, null);
                break;
            case R.id.in_root_officials_now_disease:
                startActivity(R.string.text_officials_now_disease, tvNowNext, null);
                break;

            case R.id.btn_take_photo: // 拍照
                // The dialog is dismissed right after the external app is launched.
                startCamera();
                popUpDialog.dismiss();
                break;
            case R.id.btn_pick_photo: // 相册
                startActivityGallery();
                popUpDialog.dismiss();
                break;
            case R.id.btn_cancel:
                popUpDialog.dismiss();
                break;
        }
    }


    /**
     * 检测健康档案是否完整
     *
     */
    private void detectHealth() {
        // Validation reads the locally stored record where both user_id and ower_id equal the
        // signed-in user. Missing required fields block the save and show their own dialog. Any
        // other empty column triggers a prompt where "跳过" continues to MainActivity and "补充" just
        // closes the prompt so the user stays on this screen.
        Cursor c = null;
        try {
            String[] selectionArgs = {UserInfoCache.getUserId(), UserInfoCache.getUserId()};
            c = getContentResolver().query(DBUtils.getInstance(this).getUri(HealthArchive.class), null, "user_id=? AND ower_id =?", selectionArgs, null);

            if (!valueMustIsNull(c)) {
                if (MedicalDisplayUtils.hasNullColumns(c, getKeys())) {
                    new LoAlertDialog.Builder(this).setMessage("您的健康档案信息不完整,请填写完整以便咨询")
                            .setPositiveButton("跳过", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveHealth();
                                }
                            }).setNegativeButton("补充", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //doNothing
                        }
                    }).show();
                } else {
                    saveHealth();
                }
            }

        } finally {
            // The cursor is closed in every case, including after a dialog is shown; the dialogs
            // do not read it again.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    private void saveHealth() {
        // Moves on to MainActivity and forwards the caller's login extra, or false when it is
        // absent; no archive data is written here.
        startActivity(new Intent(this, MainActivity.class).putExtra(IntentExtras.login, getIntent().getBooleanExtra(IntentExtras.login, Boolean.FALSE)));
    }

    /**
     * 检测必填项是都都为空
     *
     * @param cursor
     * @return //true 为空
     */
    private boolean valueMustIsNull(Cursor cursor) {
        // A null cursor or one with no row counts as missing data: the required-fields dialog is
        // shown and true is returned.
        if (cursor == null || !cursor.moveToFirst()) {
            MedicalDisplayUtils.showConfirmDialog(this, "请填写姓名，性别，年龄，病种，填写完整后才能保存");
            return true;
        } else {
            // Only the map's keys are used here, in insertion order; any missing one shows the
            // same general message and stops at the first hit.
            Set<String> keys = getMustKeys().keySet();
            for (String key : keys) {
                if (cursor.isNull(cursor.getColumnIndex(key))) {
                    MedicalDisplayUtils.showConfirmDialog(this, "请填写姓名，性别，年龄，病种，填写完整后才能保存");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Columns checked for completeness after the required ones pass; avatar and images are
     * included, so a record without photos still triggers the incomplete prompt.
     */
    private List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("avatar");
        keys.add("name");
        keys.add("gender");
        keys.add("age");
        keys.add("entity");
        keys.add("marriage");
        keys.add("address");
        keys.add("job");
        keys.add("nation");
        keys.add("chief_complaint");
        keys.add("health_archive");
        keys.add("past_officials");
        keys.add("now_disease");
        keys.add("images");
        return keys;
    }

    /**
     * Required columns: name, gender, age and entity; a LinkedHashMap keeps them in this order for
     * valueMustIsNull.
     */
    private Map<String, String> getMustKeys() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", "姓名不可以为空");
        map.put("gender", "性别不可以为空");
        map.put("age", "年龄不可以为空");
        map.put("entity", "病种不可以为空");
        return map;
    }

    /**
     * 116 is the crop screen's result: it needs RESULT_OK and a data URI, then uploads the path
     * from the "image_url" extra with justLoad false, so no extra copy is made.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 上传头像时截屏后返回
            case 116:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        uploadImage(data.getStringExtra("image_url"), false);
                    }
                }
                break;
            case REQUEST_CODE_GALLERY: // 相册返回
                // The gallery branch does not check resultCode; a cancelled pick usually returns
                // null data, which skips all handling.
                if (data != null) {
                    if ("8".equals(getCurUploadImageType())) {// 上传的头像
                        // The avatar needs a path that FileUtils can resolve; otherwise a
                        // JPG-or-PNG message is shown and nothing is cropped.
                        if (TextUtils.isEmpty(FileUtils.getPathFromIntent(this, data))) {
                            c.a(this, "文件格式须为JPG或PNG", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri uri = data.getData();
                        // Some gallery apps return the picture as the EXTRA_STREAM extra instead
                        // of the data URI, so that is the fallback.
                        if (uri == null) {
                            uri = data.getExtras().getParcelable(Intent.EXTRA_STREAM);
                        }
                        // The crop request asks for a 1:1 square at 1024 by 1024 with the data
                        // returned, and its result comes back under 116.
                        Intent cropIntent = new Intent(HealthArchiveActivity.this, CropImageActivity.class);
                        cropIntent.setDataAndType(uri, "image/*");
                        // 是否可裁剪
                        cropIntent.putExtra("crop", "true");
                        // x方向上的比例
                        cropIntent.putExtra("aspectX", 1);
                        // y方向上的比例
                        cropIntent.putExtra("aspectY", 1);
                        // 裁剪区的宽
                        cropIntent.putExtra("outputX", 1024);
                        // 裁剪区域的长
                        cropIntent.putExtra("outputY", 1024);
                        cropIntent.putExtra("return-data", true);
                        startActivityForResult(cropIntent, 116);

                    } else if ("2".equals(getCurUploadImageType())) {// 上传图片
                        // Archive images skip cropping; their path is resolved with ImageUtil2 and
                        // uploaded directly.
                        String path = ImageUtil2.getPathFromIntent(this, data);
                        if (TextUtils.isEmpty(path)) {
                            c.a(this, getString(R.string.text_image_must_jpg_or_png), Toast.LENGTH_LONG).show();
                            return;
                        }
                        uploadImage(path, true);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: // 拍照返回
                if (resultCode == RESULT_OK) {
                    // An empty path means no output file was prepared, for example when
                    // startCamera did not reach the launch.
                    if (TextUtils.isEmpty(mCameraPicturePath)) {
                        showToastLong("拍照失败");
                        return;
                    }
                    // A camera avatar goes through the same 1:1, 1024 by 1024 crop as a gallery
                    // avatar.
                    if ("8".equals(getCurUploadImageType())) {// 上传的头像
                        Logger.debug(TAG, "mCameraPicturePath:" + mCameraPicturePath);
                        Uri uri = Uri.fromFile(new File(mCameraPicturePath));
                        Intent cropIntent = new Intent(HealthArchiveActivity.this, CropImageActivity.class);
                        cropIntent.setDataAndType(uri, "image/*");
                        // 是否可裁剪
                        cropIntent.putExtra("crop", "true");
                        // x方向上的比例
                        cropIntent.putExtra("aspectX", 1);
                        // y方向上的比例
                        cropIntent.putExtra("aspectY", 1);
                        // 裁剪区的宽
                        cropIntent.putExtra("outputX", 1024);
                        // 裁剪区域的长
                        cropIntent.putExtra("outputY", 1024);
                        cropIntent.putExtra("return-data", true);
                        startActivityForResult(cropIntent, 116);
                    } else if ("2".equals(getCurUploadImageType())) {// 上传图片
                        // A camera archive image is uploaded straight from the file the camera
                        // wrote.
                        uploadImage(mCameraPicturePath, true);
                    }
                }
                break;
            case REQUEST_CODE_EDIT_HEALTH:
                // The referrer editor returns the chosen doctor's name under docName, shown
                // directly in the referrer row.
                if (data != null) {
                    String name = data.getStringExtra(IntentExtras.docName);
                    tvReferrer.setText(name);
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String filePath, final boolean justLoad) {
        // The decoded bitmap is only for the avatar preview. When justLoad is true, the picture is
        // re-encoded as JPEG into the case directory and that copy's path is uploaded instead.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        String path = filePath;
        if (justLoad) { // 只有从相册/相机添加的才重新存一份, avater自动可以获取
            String localFileDir = StorageUtils.getPublicDir(StorageUtils.caseDirName).getAbsolutePath();
            // The copy is named after the user id, so each new archive image replaces the previous
            // copy in that directory.
            File file = new File(localFileDir, UserInfoCache.getUserId());
            FileUtils.saveBitmap(ImageUtil2.loadBitmap(new File(filePath)), Bitmap.CompressFormat.JPEG, file);
            path = file.getAbsolutePath();
        }
        if ("8".equals(getCurUploadImageType())) {
            // The preview is shown before the request; a failed upload replaces it with the
            // default avatar.
            ivAvatar.setImageBitmap(bitmap);
            Intent intent = new Intent(PatientUserLogic.class.getName() + ":doUpdataHealthRecord");
            intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
            intent.putExtra(IntentExtras.uploadFilePath, path);
            intent.putExtra(IntentExtras.type, getCurUploadImageType());
            // showNetConnection is paired with dissNetConnection at the start of the callback.
            showNetConnection();
            sendAction(intent, new ActionCallback() {

                @Override
                public void callback(Intent intent) {
                    dissNetConnection();
                    if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                        showToastShort(intent.getStringExtra("business_status_msg"));
                        ivAvatar.setImageResource(R.drawable.default_avatar);
                    } else {
                        ivAvatar.setImageBitmap(bitmap);
                    }
                }
            });
        } else if ("2".equals(getCurUploadImageType())) {
            Intent intent = new Intent(PatientUserLogic.class.getName() + ":doUpdataHealthRecord");
            intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
            intent.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
            intent.putExtra(IntentExtras.uploadFilePath, path);
            intent.putExtra(IntentExtras.type, getCurUploadImageType());
            // The current adapter items except the last slot are sent with the new file, so the
            // request carries the existing images along with the upload. With 3 images and the add
            // slot, getCount() is 4 and items 0 to 2 are copied.
            List<String> imgArrs = new ArrayList<String>();
            for (int i = 0; i < mAdapter.getCount() - 1; i++) {
                imgArrs.add(mAdapter.getItem(i));
            }
            intent.putExtra(IntentExtras.images, imgArrs.toArray(new String[imgArrs.size()]));
            showNetConnection();
            sendAction(intent, new ActionCallback() {

                @Override
                public void callback(Intent intent) {
                    dissNetConnection();
                    if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                        showToastShort(intent.getStringExtra("business_status_msg"));
                    }
                }
            });
        }
    }

    private void startCamera() {
        // The camera is opened only with an SD card and enough space; each failure has its own
        // message.
        if (DensityUtil.isSdCardAvailable()) {
            if (DensityUtil.hasEnoughSpace()) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamp name gives each capture its own file in the portrait directory.
                    String imageName = System.currentTimeMillis() + StorageUtils.imageSuffix;
                    mCameraPicture = new File(StorageUtils.getPublicDir(StorageUtils.portraitDirName), imageName);
                    c.b(mCameraPicture);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
                    // The path is stored before launching so the result handler and
                    // onSaveInstanceState can use it.
                    mCameraPicturePath = mCameraPicture.getPath();
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } catch (ActivityNotFoundException anfe) {
                    c.a(this, "打开相机失败", Toast.LENGTH_LONG).show();
                }
            } else {
                c.a(this, "无SD存储卡或空间不足，无法完成该操作", Toast.LENGTH_LONG).show();
            }
        } else {
            c.a(this, "无SD存储卡，无法完成该操作", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks any app that can return image content; if none exists the error is only logged and
     * nothing is shown.
     */
    private void startActivityGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (ActivityNotFoundException anfe) {
            Logger.error(TAG, anfe.getMessage());
        }
    }

    /**
     * A null contentView does nothing. The entity row opens EditLiverActivity and every other row
     * opens EditInfoActivity. The shown text is sent as both userName and content, and the
     * optional callback adds extras before launch.
     */
    private void startActivity(int title, TextView contentView, StartCallback callback) {
        if (contentView != null) {
            Intent intent = new Intent();
            if (R.string.text_entity == title) {
                intent.setClass(this, EditLiverActivity.class);
            } else {
                intent.setClass(this, EditInfoActivity.class);
            }
            intent.putExtra(IntentExtras.type, 2);
            intent.putExtra(IntentExtras.title, title);
            intent.putExtra(IntentExtras.userName, contentView.getText().toString());
            intent.putExtra(IntentExtras.content, contentView.getText().toString());
            if (callback != null) {
                callback.callBack(intent);
            }

            // Only the referrer editor is started for a result, because its name comes back
            // through onActivityResult; the other editors are started without waiting for a
            // result.
            if (title == R.string.text_referrer) {
                startActivityForResult(intent, REQUEST_CODE_EDIT_HEALTH);
            } else {
                startActivity(intent);
            }
            startAnimotion();
        }
    }

    private void startAnimotion() {
        // Fades the editor in and uses the app's alpha_out animation for this screen.
        overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
    }


    /**
     * The dialog offers "删除" for the tapped image. On confirm it sends the remaining image list to
     * PatientUserLogic and only reports a failed status.
     */
    private void deleteHealthImage(final int position) {

        new PopUpDialog.Builder(this).setFirstButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                List<String> imgArrs = new ArrayList<>();
                // The real image count is the adapter count when it equals SELECT_IMAGE_MAX, or
                // one less when the last slot is the add button. When that count is 1, the copy is
                // skipped and an empty list is sent. Example: 3 images plus the add slot give a
                // count of 4, so 3 are real, and tapping position 1 sends items 0 and 2.
                if (1 != (mAdapter.getCount() == SELECT_IMAGE_MAX ? mAdapter.getCount() : mAdapter.getCount() - 1)) {
                    // Only real image positions are copied, and the tapped position is left
                    // out. The rest are re-sent as the full remaining image list.
                    for (int i1 = 0; i1 < (mAdapter.getCount() == SELECT_IMAGE_MAX ? mAdapter.getCount() : mAdapter.getCount() - 1); i1++) {
                        if (position != i1) {
                            imgArrs.add(mAdapter.getItem(i1));
                        }
                    }
                }
                Intent intent = new Intent(PatientUserLogic.class.getName() + ":doUpdataHealthRecord");
                intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
                intent.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
                intent.putExtra(IntentExtras.images, imgArrs.toArray(new String[imgArrs.size()]));
                sendAction(intent, new ActionCallback() {
                    @Override
                    public void callback(Intent intent) {
                        if (!"0".equals(intent.getStringExtra("business_status_code"))) {
                            showToastShort(intent.getStringExtra("business_status_msg"));
                        }
                    }
                });
            }
        }).setThirdVisible(true).create();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During first login the back key is consumed and ignored; otherwise normal handling
        // applies.
        if (isFirstLogin() && keyCode == KeyEvent.KEYCODE_BACK) {
            //  首次登录时返回键无效
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets a row's click handler add extras, such as the gender or marital code, to the editor
     * intent before it is launched.
     */
    interface StartCallback {
        void callBack(Intent intent);
    }
}
