/*
 * Lets the signed-in user view and edit their own profile. The loader reads the row whose user and
 * owner are both the current user, and updatePatientInfo fills the rows of the screen from it.
 * Tapping a text row opens EditInfoActivity with that row's current text. Tapping the avatar opens
 * a popup to choose the camera or the gallery; either choice goes to CropImageActivity under
 * request code 116, and the cropped file is uploaded through doUpdatePatientInfo. The camera file
 * path is kept in instance state so a result that arrives after recreation can still find the
 * photo.
 */
package cn.com.zenlevio.patient.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.c;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.CropImageActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.widget.PopUpDialog;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PersonalSettingActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * 日志文本标记
     */
    private final String TAG = PersonalSettingActivity.class.getSimpleName();
    /**
     * Class-name hash, so every instance uses the same id, and it survives recreation.
     */
    private final int LOADER_ID = this.getClass().getName().hashCode();

    private TextView tvNickName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvAddress;
    private TextView tvContent;
    private TextView tvContentNext;
    private ImageView ivAvatar;
    /**
     * The dialog is given this activity as its listener; onClick handles its take-photo and
     * pick-photo ids and dismisses it afterwards.
     */
    private PopUpDialog popUpDialog;


    /**
     * 从相册图库加载图片
     */
    private final int REQUEST_CODE_GALLERY = 211;

    /**
     * 从相机加载图片
     */
    private final int REQUEST_CODE_CAMERA = 212;

    /**
     * 当前图片上传类型
     */
    private String curUploadImageType;

    /**
     * 相机拍照临时文件
     */
    private File mCameraPicture;
    /**
     * 相机拍照本地路径
     */
    private String mCameraPicturePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any result is delivered, so a camera result reaching a recreated
        // instance still knows the file path.
        if (savedInstanceState != null) {
            mCameraPicturePath = savedInstanceState.getString("camera_picture_path");
        }
        setContentView(R.layout.activity_personal_setting);
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate; the key must match on both sides.
        outState.putString("camera_picture_path", mCameraPicturePath);
    }

    private void initData() {
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    private void updatePatientInfo(Cursor cursor) {
        PatientUser patient = null;
        // A null or empty cursor leaves the patient null, and every field keeps its current text.
        if (cursor != null && cursor.moveToFirst()) {
            patient = DBUtils.getInstance(this).getObjFromCursor(cursor
                    , PatientUser.class);
        }
        if (patient != null) {
            // Only null skips the avatar; any other value, even an empty one, is prefixed with the
            // image base address and loaded.
            if (patient.getAvatar() != null) {
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + patient.getAvatar(), ivAvatar);
            }
            MedicalDisplayUtils.setTextOrPlaceholder(tvNickName, patient.getNickName());
            MedicalDisplayUtils.setTextOrPlaceholder(tvGender, MedicalDisplayUtils.toGenderText(patient.getGender()));
            MedicalDisplayUtils.setTextOrPlaceholder(tvAge, MedicalDisplayUtils.toStringOrEmpty(patient.getAge()));
            MedicalDisplayUtils.setTextOrPlaceholder(tvAddress, patient.getAddress());
            // The signature is handed to both the content label and the view below it; the content
            // row later passes tvContentNext's text to the editor.
            MedicalDisplayUtils.setOptionalText(tvContent, tvContentNext, patient.getPersonSignature());

            // The raw gender Integer is kept as a tag so the gender row can pass the code itself
            // rather than its display text.
            tvGender.setTag(R.id.key, patient.getGender());
        }
    }

    private void initViews() {
        setTitle(R.string.activity_change_my_info);
        popUpDialog = new PopUpDialog(this, this);

        // The dialog's third button only closes the popup.
        popUpDialog.setThirdViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDialog.dismiss();
            }
        });

        View rootAvatar = findViewById(R.id.rl_root_avatar);
        rootAvatar.setOnClickListener(this);
        // This label is looked up on the whole activity rather than inside rootAvatar, unlike the
        // other rows.
        TextView tvAvatarLabel = (TextView) findViewById(R.id.tv_left);
        ivAvatar = (ImageView) findViewById(R.id.iv_middle);
        tvAvatarLabel.setText(R.string.text_avatar);


        View rootNickName = findViewById(R.id.in_root_nick_name);
        rootNickName.setOnClickListener(this);
        // Each included row reuses the tv_left and tv_middle ids, so these lookups are scoped to
        // the row's own root view.
        TextView tvNickNameLabel = (TextView) rootNickName.findViewById(R.id.tv_left);
        tvNickName = (TextView) rootNickName.findViewById(R.id.tv_middle);
        tvNickNameLabel.setText(R.string.text_nick_name);

        View rootGender = findViewById(R.id.in_root_gender);
        rootGender.setOnClickListener(this);
        TextView tvGenderlLabel = (TextView) rootGender.findViewById(R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(R.id.tv_middle);
        tvGenderlLabel.setText(R.string.text_gender);

        View rootAge = findViewById(R.id.in_root_age);
        rootAge.setOnClickListener(this);
        TextView tvAgelLabel = (TextView) rootAge.findViewById(R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(R.id.tv_middle);
        tvAgelLabel.setText(R.string.text_age);

        View rootAddress = findViewById(R.id.in_root_address);
        rootAddress.setOnClickListener(this);
        TextView tvAddressLabel = (TextView) rootAddress.findViewById(R.id.tv_left);
        tvAddress = (TextView) rootAddress.findViewById(R.id.tv_middle);
        tvAddressLabel.setText(R.string.text_address);

        View rootContent = findViewById(R.id.in_root_content);
        rootContent.setOnClickListener(this);
        TextView tvContentLabel = (TextView) rootContent.findViewById(R.id.tv_left);
        tvContent = (TextView) rootContent.findViewById(R.id.tv_middle);
        tvContentNext = (TextView) rootContent.findViewById(R.id.tv_next);
        tvContentLabel.setText(R.string.text_content);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_avatar:
                // Records "1" as the upload type before the photo choice is shown.
                setCurUploadImageType("1");
                popUpDialog.show();
                break;
            case R.id.in_root_nick_name:
                startActivity(R.string.text_nick_name, tvNickName);
                break;
            case R.id.in_root_gender:
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra(IntentExtras.type, 3);
                intent.putExtra(IntentExtras.title, R.string.text_gender);
                // The tag is null until the loader has filled the gender row; the extra then
                // carries null.
                intent.putExtra(IntentExtras.gender, (Integer) tvGender.getTag(R.id.key));
                // The gender's display text is sent under the userName key, the same key the other
                // rows use for their current text.
                intent.putExtra(IntentExtras.userName, tvGender.getText().toString());
                startActivity(intent);
                startAnimotion();
                break;
            case R.id.in_root_age:
                startActivity(R.string.text_age, tvAge);
                break;
            case R.id.in_root_address:
                startActivity(R.string.text_address, tvAddress);

                break;
            case R.id.in_root_content:
                startActivity(R.string.text_content, tvContentNext);
                break;
            // The popup is dismissed after each photo source is started.
            case R.id.btn_take_photo:
                startCamera();
                popUpDialog.dismiss();
                break;
            case R.id.btn_pick_photo:
                startActivityGallery();
                popUpDialog.dismiss();
                break;
        }
    }

    /**
     * This overload takes a title resource id and the row whose text is edited. It always uses
     * type 3, and it does nothing when the view is null.
     */
    private void startActivity(int title, TextView text) {
        if (text != null) {
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra(IntentExtras.type, 3);
            intent.putExtra(IntentExtras.title, title);
            intent.putExtra(IntentExtras.userName, text.getText().toString());
            startActivity(intent);
            startAnimotion();
        }
    }

    /**
     * 启动动画
     */
    private void startAnimotion() {
        // The new screen fades in while this one uses the app's alpha-out animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
    }


    /**
     * 获取当前图片上传类型
     */
    public synchronized String getCurUploadImageType() {
        return curUploadImageType;
    }

    /**
     * 设置当前图片上传类型
     */
    public synchronized void setCurUploadImageType(String curUploadImageType) {
        this.curUploadImageType = curUploadImageType;
    }


    /**
     * 从相册图库打开图片
     */
    private void startActivityGallery() {
        try {
            // With no app able to handle the request, the error is only logged and nothing is
            // shown to the user.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Show only images, no videos or anything else
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (ActivityNotFoundException anf) {
            Logger.error(TAG, anf.getMessage());
        }
    }

    /**
     * 启动相机进行拍照
     */
    private void startCamera() {
        // Checks in order that an SD card is present and that there is enough space. Each failing
        // check reports a message with Toast.LENGTH_LONG instead of opening the camera.
        if (DensityUtil.isSdCardAvailable()) {
            if (DensityUtil.hasEnoughSpace()) {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 本地化拍照照片
                    String imageName = System.currentTimeMillis()
                            + StorageUtils.imageSuffix;
                    // The file name is the current time in milliseconds followed by the image
                    // suffix, placed in the public portrait directory.
                    mCameraPicture = new File(
                            StorageUtils.getPublicDir(StorageUtils.portraitDirName),
                            imageName);
                    c.b(mCameraPicture);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(mCameraPicture));
                    // Stored before the camera starts, so onSaveInstanceState can keep it if the
                    // activity is destroyed while the camera is open.
                    mCameraPicturePath = mCameraPicture.getPath();
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } catch (ActivityNotFoundException anf) {
                    // The camera app being missing is reported, and the stored path is left set.
                    c.a(this,
                            "打开相机失败", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                c.a(
                        this,
                        "无SD存储卡或空间不足，无法完成该操作",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            c.a(this, "无SD存储卡，无法完成该操作",
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // Crop result from either source. It needs a data URI, but the file it shows and
            // uploads comes from the image_url extra.
            case 116:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    //返回还一个url 图片本地路径
                    final String imagePath = data.getStringExtra("image_url");
                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // The new avatar is shown immediately, before the upload is confirmed.
                    ivAvatar.setImageBitmap(bitmap);
                    //只对更改的头像进行上传 其他信息不做上传操作
                    Intent action = new Intent(PatientUserLogic.class.getName() + ":doUpdatePatientInfo");
                    // Sends the file with update type 7 for the current user; the other profile
                    // fields are not sent.
                    action.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
                    action.putExtra(IntentExtras.type, "7");
                    action.putExtra(IntentExtras.uploadFilePath, imagePath);
                    sendAction(action, new ActionCallback() {
                        @Override
                        public void callback(Intent intent) {
                            String code = intent.getStringExtra("business_status_code");
                            // A non-"0" code, including a missing one, shows the message and
                            // reverts the view to the default avatar; "0" keeps the decoded
                            // bitmap.
                            if (!("0".equals(code))) {
                                showToastShort(intent.getStringExtra("business_status_msg"));
                                ivAvatar.setImageResource(R.drawable.default_avatar);
                            } else {
                                ivAvatar.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    String filePath = FileUtils.getPathFromIntent(
                            this, data);
                    // An empty resolved path shows the format message and does not start the crop.
                    if (TextUtils.isEmpty(filePath)) {
                        c.a(this,
                                "文件格式须为JPG或PNG", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Bundle bundle = data.getExtras();
                            uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                        }
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.setDataAndType(uri, "image/*");
                        cropIntent.putExtra("crop", "true");
                        // Asks for a square crop with a 1024 by 1024 output and the data returned
                        // in the result; the result comes back under request code 116.
                        cropIntent.putExtra("aspectX", 1);// 裁剪框比例
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 1024);// 输出图片大小
                        cropIntent.putExtra("outputY", 1024);
                        cropIntent.putExtra("return-data", true);
                        startActivityForResult(cropIntent, 116);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // Only RESULT_OK is handled; a cancelled shot does nothing and keeps the stored
                // path.
                if (resultCode == RESULT_OK) {
                    // The path is kept in instance state, so it survives an activity recreated
                    // while the camera was open. A missing path reports a failed shot.
                    if (TextUtils.isEmpty(mCameraPicturePath)) {
                        showToastLong("拍照失败");
                        return;
                    }
                    Logger.debug(TAG, "mCameraPicturePath:" + mCameraPicturePath);
                    // The URI is built from the saved path rather than from the result intent.
                    Uri uri = Uri.fromFile(new File(mCameraPicturePath));
                    Intent cropIntent = new Intent(this, CropImageActivity.class);
                    cropIntent.setDataAndType(uri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);// 裁剪框比例
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 1024);// 输出图片大小
                    cropIntent.putExtra("outputY", 1024);
                    cropIntent.putExtra("return-data", true);
                    startActivityForResult(cropIntent, 116);

                }
                break;
            default:
                // Other request codes are ignored.
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The current user id fills both placeholders, so this selects the user's own row as
        // stored under their own ownership.
        return new CursorLoader(PersonalSettingActivity.this
                , DBUtils.getInstance(this).getUri(PatientUser.class)
                , null, "user_id =? AND ower_id=?"
                , new String[]{UserInfoCache.getUserId(), UserInfoCache.getUserId()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each delivery of the cursor refreshes the screen, including after an edit or an avatar
        // upload updates the stored row.
        updatePatientInfo(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onStop() {
        // The loader is released only when the activity is really finishing, and kept across
        // configuration changes.
        if (isFinishing() && !isChangingConfigurations()) {
            getSupportLoaderManager().destroyLoader(LOADER_ID);
        }
        super.onStop();
    }
}
