/*
 * Shows one liver case record as a form, either editable (fill-in mode) or read-only with labelled
 * text, and lets the patient send it back into a conversation. A support-library CursorLoader
 * reads either the LiverCaseHistory row for the requested case or, when no case id is given, the
 * user's HealthArchive row, and onLoadFinished hands the result to the matching updateView
 * overload. Editable rows open EditInfoActivity, and its result restarts the loader, so edits
 * reach the screen by re-querying the local database. Photos from the camera or gallery come back
 * through onActivityResult into uploadImage, which posts a ":doUpdataCaseHistory" action through
 * sendAction. curUploadImageType and curUploadType must be set before the photo dialog opens,
 * because the later result handlers read them to decide where the image goes.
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
import android.support.v4.app.LoaderManager;
import android.support.v4.app.c;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.lo.zxing.image.ImageUtil2;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.BrowseImageActivity;
import cn.com.zenlevio.common.activity.CropImageActivity;
import cn.com.zenlevio.common.adapter.ImageAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.widget.PopUpDialog;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class NewLiverCaseHistoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		View.OnClickListener {
	private final String TAG = NewLiverCaseHistoryActivity.class.getSimpleName();
	/**
	 * Loader id taken from the LiverCaseHistory class hash. It is shared by the case-history and
	 * health-archive queries, so restartLoader replaces whichever query is active.
	 */
	private final int LOADER_ID_CASE_HISTORY = LiverCaseHistory.class.hashCode();
	/**
	 * Request codes for startActivityForResult. The crop screen's result uses the literal 116
	 * instead of a constant.
	 */
	private final int REQUEST_CODE_EDIT_CASE 	= 209;
	private final int REQUEST_CODE_SELECT_CASE 	= 210;
	private final int REQUEST_CODE_GALLERY 		= 211;
	private final int REQUEST_CODE_CAMERA 		= 212;
	/**
	 * Per-grid limits compared against ImageAdapter.getSuperCount() in the grid click handlers.
	 * SELECT_IMAGE_MAX / 2 = 3 also marks where the ultrasound grid's browse-only leading
	 * positions end.
	 */
	private final int SELECT_IMAGE_MAX = 6; // 肝超图片的最大数量
	private final int SELECT_LIVER_SIX_IMAGE_MAX = 2; // 肝六项的最大数量
	private final int SELECT_BIO_IMAGE_MAX = 2; // 肝生化的最大数量
	/**
	 * Stored in curUploadType and sent as IntentExtras.caseType so the upload action knows which
	 * image list to change; avatar uploads use 0 instead.
	 */
	private final int UPLOAD_LIVER_TYPE_IMG = 1; // 肝六项
	private final int UPLOAD_B_TYPE_IMG = 2; // 肝生化
	private final int UPLOAD_LIVER_B_TYPE_IMG = 3; // 肝超
	public static final String FLAG_CONVERSATION = "FLAG_CONVERSATION";
	/**
	 * Consultation type codes read from IntentExtras.type into caseType; initViews turns caseType
	 * into the screen title.
	 */
	public static final int CASE_HISTORY_TYPE 	= 1; // 病历咨询
	public static final int CALL_HISTORY_TYPE 	= 2; // 电话咨询
	public static final int OUTPATIENT_HISTORY_TYPE = 4; // 门诊病历
	
	/**
	 * Photo source dialog. Its take, pick and cancel buttons reach onClick because this activity
	 * is passed as the dialog's listener.
	 */
	private PopUpDialog popUpDialog;
	private File mCameraPicture;
	/**
	 * Path handed to the camera as EXTRA_OUTPUT. It is saved in onSaveInstanceState because the
	 * activity can be recreated while the camera app is in front, and the result handler reads the
	 * picture from this path rather than from the returned Intent.
	 */
	private String mCameraPicturePath;
    /**
     * Decides whether a picked image goes through cropping and which upload branch runs.
     * setCurUploadImageType writes it together with curUploadType.
     */
    private String curUploadImageType; // 当前选择头像的类型 1、头像上传，3、病历图片上传
    private int curUploadType; // 病历上传时区分
	private ImageAdapter mliverSixAdapter; // 肝六项adapter
	private ImageAdapter mBiochAdapter; // 肝生化adapter
	private ImageAdapter mliverAdapter; //  肝超adapter
	/**
	 * Read from IntentExtras.status in initData. A value of 4 labels the title button "send" and
	 * makes btn_send submit through doAddCaseHistory instead of returning the case.
	 */
	private int status; // 申请状态
	/**
	 * Set once from IntentExtras.key. True gives the editable layout, arrows and click handlers;
	 * false gives the read-only layout.
	 */
	private boolean isEditCase = false;
	/**
	 * Latest loader built by onCreateLoader. onLoadFinished compares its URI to know which table
	 * the cursor came from.
	 */
	private CursorLoader cursorLoader;
	/**
	 * Last case loaded. Until a LiverCaseHistory row arrives it is null, so getCaseId returns 0
	 * and getCaseUserId falls back to the logged-in user.
	 */
	private LiverCaseHistory mCaseInfo;
	private int caseType = 0;

	private ImageView ivAvatar;
	private View rootAvatar;
	private TextView tvName;
	private View rootName;
	private TextView tvGender;
	private View rootGender;
	private TextView tvAge;
	private View rootAge;
	private TextView tvBirthplace;
	private View rootBirthplace;
	private TextView tvJob;
	private View rootJob;
	private TextView tvAddress;
	private View rootAddress;
	private TextView tvDrink;
	private View rootDrink;
	private TextView tvSmoke;
	private View rootSmoke;
	private TextView tvSurgery;
	private TextView tvSurgeryNext;
	private View rootSurgery;
	private TextView tvMetabolic;
	private TextView tvMetabolicNext;
	private View rootMetabolic;
	private TextView tvLiverTime;
	private TextView tvLiverTimeNext;
	private View rootLiverTime;
	private TextView tvGene;
	private TextView tvGeneNext;
	private View rootGene;
	private TextView tvTolerance;
	private TextView tvToleranceNext;
	private View rootTolerance;
	private TextView tvDrugAllergy;
	private TextView tvDrugAllergyNext;
	private View rootDrugAllergy;
	private TextView tvFamilyHistory;
	private TextView tvFamilyHistoryNext;
	private View rootFamilyHistory;
	private TextView tvMedicalHistory;
	private TextView tvMedicalHistoryNext;
	private View rootMedicalHistory;
	
	private View rootQuestionOne;
	private TextView tvQuestionOne;
	private TextView tvOneNext;
	private View rootQuestionTwo;
	private TextView tvQuestionTwo;
	private TextView tvTwoNext;
	private View rootQuestionThree;
	private TextView tvQuestionThree;
	private TextView tvThreeNext;
	private View rootAnswerOne;
	private TextView tvAnswerOneNext;
	private View rootAnswerTwo;
	private TextView tvAnswerTwoNext;
	private View rootAnswerThree;
	private TextView tvAnswerThreeNext;
	private GridView gvliverSixImages;
	private GridView gvbiochImages;
	private GridView gvliverImages;
	private View nameArrow;
	private View genderArrow;
	private View ageArrow;
	private View birthplaceArrow;
	private View jobArrow;
	private View addressArrow;
	private View drinkArrow;
	private View smokeArrow;
	private View surgeryArrow;
	private View metabolicArrow;
	private View liverTimeArrow;
	private View geneArrow;
	private View toleranceArrow;
	private View drugAllergyArrow;
	private View familyHistoryArrow;
	private View medicalHistoryArrow;
	private View questionOneArrow;
	private View questionThreeArrow;
	private View questionTwoArrow;
	private View avatarArrow;
	
	/**
	 * Restores the pending camera path and upload target before inflating, so a camera or gallery
	 * result delivered after recreation still finds them. initViews must run before
	 * OnClickListener, which uses the row views it assigns. The listeners are attached only in
	 * edit mode because the avatar-to-address rows are looked up only in that mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			mCameraPicturePath = savedInstanceState.getString("camera_picture_path");
			// Restores both fields through the setter so they change together.
			setCurUploadImageType(savedInstanceState.getString("cur_upload_image_type"), savedInstanceState.getInt("cur_upload_type"));
		}
		setContentView(R.layout.activity_case_history_info);
		
		isEditCase = getIntent().getBooleanExtra(IntentExtras.key, false);
		
		caseType = getIntent().getIntExtra(IntentExtras.type, 0);

		initViews();
		if(isEditCase){
			OnClickListener();
		}
		initData();
	}

	/**
	 * Persists the same three values onCreate restores; the keys must match the ones read there.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_picture_path", mCameraPicturePath);
		outState.putString("cur_upload_image_type", curUploadImageType);
		outState.putInt("cur_upload_type", curUploadType);
	}
	
	/**
	 * Builds the title-bar button used when the screen is opened from a conversation. Status 4
	 * labels it send and any other status labels it select. The view id is replaced with
	 * R.id.btn_send so taps reach that case in onClick, and status must already be read from the
	 * intent, which initData does just before calling this.
	 */
	private View initRightView(){
		View v = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		TextView tvTitleView = (TextView) v.findViewById(R.id.tv_title_view);
		tvTitleView.setVisibility(View.VISIBLE);
		if(status == 4 && getIntent().getBooleanExtra(FLAG_CONVERSATION, false)){
			tvTitleView.setText(R.string.send);
		}else if(getIntent().getBooleanExtra(FLAG_CONVERSATION, false)){
			tvTitleView.setText(R.string.select);
		}else{
			tvTitleView.setVisibility(View.GONE);
		}
		tvTitleView.setId(R.id.btn_send);
		tvTitleView.setOnClickListener(this);
		return v;
	}

	/**
	 * Starts the loader with the case id and user id from the intent. A missing case id defaults
	 * to 0, which makes onCreateLoader query the health archive instead. status is assigned before
	 * initRightView because that method reads it.
	 */
	private void initData(){
        Bundle bundle = new Bundle();
        bundle.putInt(IntentExtras.caseId, getIntent().getIntExtra(IntentExtras.caseId, 0));
        bundle.putString(IntentExtras.userId, getIntent().getStringExtra(IntentExtras.userId));
        getSupportLoaderManager().initLoader(LOADER_ID_CASE_HISTORY, bundle, this);
        status = getIntent().getIntExtra(IntentExtras.status, 0);
        if(getIntent().getBooleanExtra(FLAG_CONVERSATION, false)){
			setWindowTitleRight(initRightView());
		}
        
        // 肝六项图片展示
        mliverSixAdapter = new ImageAdapter(this, 2);
        if(isEditCase){
        	mliverSixAdapter.setType(2);
        	setDefaultAdapter("yiganliuxiangImg", mliverSixAdapter);
        }else{
        	mliverSixAdapter.setType(1);
        }
        gvliverSixImages.setAdapter(mliverSixAdapter);
        
        // 肝生化
        mBiochAdapter = new ImageAdapter(this, 2);
        if(isEditCase){
        	mBiochAdapter.setType(2);
        	setDefaultAdapter("shenghuajianchaImg", mBiochAdapter);
        }else{
        	mBiochAdapter.setType(1);
        }
        gvbiochImages.setAdapter(mBiochAdapter);
        
        // 肝超
        mliverAdapter = new ImageAdapter(this);
        if(isEditCase){
        	mliverAdapter.setType(2);
        	setDefaultMultiAdapter("ganbingbchaoImg", mliverAdapter);
        }else{
        	mliverAdapter.setType(1);
        }
        gvliverImages.setAdapter(mliverAdapter);
	}
	
	/**
	 * Stores the loaded case in mCaseInfo, which getCaseId, getCaseUserId and the send button rely
	 * on, then fills every row. Edit mode writes raw values and leaves empties to
	 * setTextOrPlaceholder. Read-only mode prefixes each value with a label and substitutes the
	 * unfilled text through the local getString(String).
	 */
	private void updateView(LiverCaseHistory aCaseVO) {
		if(aCaseVO == null){
			return;
		}
		mCaseInfo = aCaseVO;
		ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + aCaseVO.getAvatar(),
				ivAvatar);
		
		if(isEditCase){
			MedicalDisplayUtils.setTextOrPlaceholder(tvName, aCaseVO.getRealName());
			MedicalDisplayUtils.setTextOrPlaceholder(tvGender, MedicalDisplayUtils.toGenderText(aCaseVO.getGender()));
			MedicalDisplayUtils.setTextOrPlaceholder(tvAge, MedicalDisplayUtils.toStringOrEmpty(aCaseVO.getAge()));
			MedicalDisplayUtils.setTextOrPlaceholder(tvBirthplace, aCaseVO.getPlace());
			MedicalDisplayUtils.setTextOrPlaceholder(tvJob, aCaseVO.getJob());
			MedicalDisplayUtils.setTextOrPlaceholder(tvAddress, aCaseVO.getAddress());
		}else{
			// For example, an empty job becomes the 职业 label followed by the
			// R.string.text_unfilled text, so a row never shows a bare label.
			MedicalDisplayUtils.setTextOrPlaceholder(tvName, String.format("姓名: %s", getString(aCaseVO.getRealName())));
			MedicalDisplayUtils.setTextOrPlaceholder(tvGender, String.format("性别: %s", getString(MedicalDisplayUtils.toGenderText(aCaseVO.getGender()))));
			MedicalDisplayUtils.setTextOrPlaceholder(tvAge, String.format("年龄: %s", getString(MedicalDisplayUtils.toStringOrEmpty(aCaseVO.getAge()))));
			MedicalDisplayUtils.setTextOrPlaceholder(tvBirthplace, String.format("出生地: %s", getString(aCaseVO.getPlace())));
			MedicalDisplayUtils.setTextOrPlaceholder(tvJob, String.format("职业: %s", getString(aCaseVO.getJob())));
			MedicalDisplayUtils.setTextOrPlaceholder(tvAddress, String.format("地址: %s", getString(aCaseVO.getAddress())));
		}
		// The rows from here on are filled the same way in both modes. Answer rows are hidden when
		// empty instead of showing a placeholder.
		MedicalDisplayUtils.setTextOrPlaceholder(tvSmoke, MedicalDisplayUtils.toYesNoText(aCaseVO.getSmoke()));
		MedicalDisplayUtils.setTextOrPlaceholder(tvDrink, MedicalDisplayUtils.toYesNoText(aCaseVO.getDrink()));
		MedicalDisplayUtils.setOptionalText(tvSurgery, tvSurgeryNext, aCaseVO.getSurgery());
		MedicalDisplayUtils.setOptionalText(tvMetabolic, tvMetabolicNext, aCaseVO.getBlood());
		MedicalDisplayUtils.setOptionalText(tvLiverTime, tvLiverTimeNext, aCaseVO.getDisTime());
		MedicalDisplayUtils.setOptionalText(tvGene, tvGeneNext, aCaseVO.getGeneType());
		MedicalDisplayUtils.setOptionalText(tvTolerance, tvToleranceNext, aCaseVO.getDetect());
		MedicalDisplayUtils.setOptionalText(tvDrugAllergy, tvDrugAllergyNext, aCaseVO.getAllergy());
		MedicalDisplayUtils.setOptionalText(tvFamilyHistory, tvFamilyHistoryNext, aCaseVO.getfHistory());
		MedicalDisplayUtils.setOptionalText(tvMedicalHistory, tvMedicalHistoryNext, aCaseVO.getHistoryDes());
		MedicalDisplayUtils.setOptionalText(tvQuestionOne, tvOneNext, aCaseVO.getQuestionOne());
		MedicalDisplayUtils.setOptionalText(tvQuestionTwo, tvTwoNext, aCaseVO.getQuestionTwo());
		MedicalDisplayUtils.setOptionalText(tvQuestionThree, tvThreeNext, aCaseVO.getQuestionThree());
		setTextAnswerUnfilled(rootAnswerOne, tvAnswerOneNext, aCaseVO.getAnswerOne());
		setTextAnswerUnfilled(rootAnswerTwo, tvAnswerTwoNext, aCaseVO.getAnswerTwo());
		setTextAnswerUnfilled(rootAnswerThree, tvAnswerThreeNext, aCaseVO.getAnswerThree());
		// The type numbers 1, 2 and 3 tell changeAdapter which preset key to re-seed after
		// clearing.
		changeAdapter(aCaseVO.getLiverImages(), mliverSixAdapter, 1);
		changeAdapter(aCaseVO.getbImages(), mBiochAdapter, 2);
		changeAdapter(aCaseVO.getLiverBImages(), mliverAdapter, 3);
	}
	
	/**
	 * String overload of Activity.getString. Null or empty input falls back to the unfilled
	 * resource text, and anything else is returned unchanged.
	 */
	private String getString(String content){
		return TextUtils.isEmpty(content) ? getString(R.string.text_unfilled) : content;
	}
	
	/**
	 * Prefills a new case from the user's health archive and does nothing in read-only mode. The
	 * avatar is replaced only when the archive has one, the archive address goes into the
	 * birthplace row, and the address and all medical rows are cleared. The image grids keep what
	 * initData seeded.
	 */
	private void updateView(HealthArchive aHealthArchive) {
		if(aHealthArchive == null || !isEditCase){ // 健康档案只用于填写病历
			return;
		}
		if (!TextUtils.isEmpty(aHealthArchive.getAvatar())) {
			ImageLoader.getInstance().displayImage(UserInfoCache.getImageBaseUrl() + aHealthArchive.getAvatar(),
					ivAvatar);
		}
		MedicalDisplayUtils.setTextOrPlaceholder(tvName, aHealthArchive.getName());
		MedicalDisplayUtils.setTextOrPlaceholder(tvGender,
				MedicalDisplayUtils.toGenderText(aHealthArchive.getGender()));
		MedicalDisplayUtils.setTextOrPlaceholder(tvAge, MedicalDisplayUtils.toStringOrEmpty(aHealthArchive.getAge()));
		MedicalDisplayUtils.setTextOrPlaceholder(tvJob, aHealthArchive.getJob());
		MedicalDisplayUtils.setTextOrPlaceholder(tvAddress, null);
		MedicalDisplayUtils.setTextOrPlaceholder(tvBirthplace, aHealthArchive.getAddress());
		MedicalDisplayUtils.setTextOrPlaceholder(tvSmoke, null);
		MedicalDisplayUtils.setTextOrPlaceholder(tvDrink, null);
		MedicalDisplayUtils.setOptionalText(tvSurgery, tvSurgeryNext, null);
		MedicalDisplayUtils.setOptionalText(tvMetabolic, tvMetabolicNext, null);
		MedicalDisplayUtils.setOptionalText(tvLiverTime, tvLiverTimeNext, null);
		MedicalDisplayUtils.setOptionalText(tvGene, tvGeneNext, null);
		MedicalDisplayUtils.setOptionalText(tvTolerance, tvToleranceNext, null);
		MedicalDisplayUtils.setOptionalText(tvDrugAllergy, tvDrugAllergyNext, null);
		MedicalDisplayUtils.setOptionalText(tvFamilyHistory, tvFamilyHistoryNext, null);
		MedicalDisplayUtils.setOptionalText(tvMedicalHistory, tvMedicalHistoryNext, null);
		MedicalDisplayUtils.setOptionalText(tvQuestionOne, tvOneNext, null);
		MedicalDisplayUtils.setOptionalText(tvQuestionTwo, tvTwoNext, null);
		MedicalDisplayUtils.setOptionalText(tvQuestionThree, tvThreeNext, null);
		
		setTextAnswerUnfilled(rootAnswerOne, tvAnswerOneNext, null);
		setTextAnswerUnfilled(rootAnswerTwo, tvAnswerTwoNext, null);
		setTextAnswerUnfilled(rootAnswerThree, tvAnswerThreeNext, null);
	}
	
	/**
	 * 设置图片适配器内容，curType==1则是肝六项，2是肝生化，3是肝超
	 */
	private void changeAdapter(String aCaseImage, ImageAdapter adapter, int curType) {
		// Clears the adapter, then in edit mode re-adds the preset image or images first so they
		// keep the leading positions the click handlers expect, then appends the stored paths. For
		// example, "a.jpg;b.jpg" for the liver-six grid gives the preset at 0, a.jpg at 1 and
		// b.jpg at 2. A null adapter makes the call do nothing.
		if(adapter!=null){
			adapter.clear();
			if(isEditCase){
				if(curType == 1){
					setDefaultAdapter("yiganliuxiangImg", mliverSixAdapter);
				}else if(curType == 2){
					setDefaultAdapter("shenghuajianchaImg", mBiochAdapter);
				}else if(curType == 3){
					setDefaultMultiAdapter("ganbingbchaoImg", mliverAdapter);
				}
			}
			if(!TextUtils.isEmpty(aCaseImage)){
				String[] path = splitStrToArr(aCaseImage);
				for(String s : path){
					adapter.add(s);
				}
			}
		}
	}
	
	/**
	 * Adds exactly one item, the value cached under imageKey, with no check on the cached value
	 * itself.
	 */
	private void setDefaultAdapter(String imageKey, ImageAdapter adapter){
		if(TextUtils.isEmpty(imageKey) || adapter == null){
			return;
		}
		adapter.add(UserInfoCache.getValue(this, imageKey));
	}
	
	/**
	 * Splits the cached value on ';' and adds each part; an empty cached value adds nothing.
	 */
	private void setDefaultMultiAdapter(String imageKey, ImageAdapter adapter){
		if(TextUtils.isEmpty(imageKey) || adapter == null){
			return;
		}
		String nowPics = UserInfoCache.getValue(this, imageKey);
		String[] path = splitStrToArr(nowPics);
		for(String s : path){
			adapter.add(s);
		}
	}

	/**
	 * Empty or null input gives an empty array, so callers can loop without a check. String.split
	 * drops trailing empties, so "a;b;" gives two items, while "a;;b" keeps an empty middle item.
	 */
	private String[] splitStrToArr(String content){
		if(!TextUtils.isEmpty(content)){
			return content.split(";");
		}else{
			return new String[0];
		}
	}
	
	/**
	 * Hides the whole answer row when the answer is empty and shows it with the text otherwise. A
	 * null TextView leaves the row untouched.
	 */
	private void setTextAnswerUnfilled(View view, TextView tv, String text) {
		if (tv != null) {
			if (TextUtils.isEmpty(text)) {
				view.setVisibility(View.GONE);
			} else {
				tv.setText(text);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the arrow's space in the row layout when read-only.
	 */
	private void setCaseArrow(View view){
		if(isEditCase){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binds the views for the chosen mode. The identity rows (avatar through address) come from
	 * two different included layouts: edit mode uses reusable rows with a tv_left label, a
	 * tv_middle value and a tv_right arrow, while read-only mode uses plain TextViews. Those root
	 * and arrow fields therefore stay null when not editing. The medical, question and answer rows
	 * below exist in both modes.
	 */
	private void initViews() {
		if (isEditCase) {
			setTitle("填写病历");
		} else {
			setTitle(MedicalDisplayUtils.toConsultTypeText(caseType));
		}
		// Passing this as the listener makes onClick receive the dialog's button taps.
		popUpDialog = new PopUpDialog(this, this);
		
		View editCase = findViewById(R.id.in_root_edit_case);
		View lookCase = findViewById(R.id.in_root_look_case);
		if(isEditCase){
			editCase.setVisibility(View.VISIBLE);
			lookCase.setVisibility(View.GONE);
			
			rootAvatar = editCase.findViewById(R.id.rl_root_avatar);
			((TextView) rootAvatar.findViewById(R.id.tv_left)).setText(R.string.text_avatar);
			ivAvatar = (ImageView) rootAvatar.findViewById(R.id.iv_middle);
			avatarArrow = rootAvatar.findViewById(R.id.tv_right);
			setCaseArrow(avatarArrow);
			rootName = editCase.findViewById(R.id.in_root_name);
			((TextView) rootName.findViewById(R.id.tv_left)).setText(R.string.text_name);
			tvName = (TextView) rootName.findViewById(R.id.tv_middle);
			nameArrow = rootName.findViewById(R.id.tv_right);
			setCaseArrow(nameArrow);
			
			
			rootGender = editCase.findViewById(R.id.in_root_gender);
			((TextView) rootGender.findViewById(R.id.tv_left)).setText(R.string.text_gender);
			tvGender = (TextView) rootGender.findViewById(R.id.tv_middle);
			genderArrow = rootGender.findViewById(R.id.tv_right);
			setCaseArrow(genderArrow);
			
			rootAge = editCase.findViewById(R.id.in_root_age);
			((TextView) rootAge.findViewById(R.id.tv_left)).setText(R.string.text_age);
			tvAge = (TextView) rootAge.findViewById(R.id.tv_middle);
			ageArrow = rootAge.findViewById(R.id.tv_right);
			setCaseArrow(ageArrow);
			
			rootBirthplace = editCase.findViewById(R.id.in_root_birthplace);
			((TextView) rootBirthplace.findViewById(R.id.tv_left)).setText(R.string.text_birthplace);
			tvBirthplace = (TextView) rootBirthplace.findViewById(R.id.tv_middle);
			birthplaceArrow = rootBirthplace.findViewById(R.id.tv_right);
			setCaseArrow(birthplaceArrow);
			rootJob = editCase.findViewById(R.id.in_root_job);
			((TextView) rootJob.findViewById(R.id.tv_left)).setText(R.string.text_job);
			tvJob = (TextView) rootJob.findViewById(R.id.tv_middle);
			jobArrow = rootJob.findViewById(R.id.tv_right);
			setCaseArrow(jobArrow);
			rootAddress = editCase.findViewById(R.id.in_root_address);
			((TextView) rootAddress.findViewById(R.id.tv_left)).setText(R.string.text_current_address);
			tvAddress = (TextView) rootAddress.findViewById(R.id.tv_middle);
			addressArrow = rootAddress.findViewById(R.id.tv_right);
			setCaseArrow(addressArrow);
		}else{
			lookCase.setVisibility(View.VISIBLE);
			editCase.setVisibility(View.GONE);
			
			ivAvatar = (ImageView) lookCase.findViewById(R.id.img_case_head);
			tvName = (TextView) lookCase.findViewById(R.id.tv_case_name);
			tvGender = (TextView) lookCase.findViewById(R.id.tv_case_gender);
			tvAge = (TextView) lookCase.findViewById(R.id.tv_case_age);
			tvBirthplace = (TextView) lookCase.findViewById(R.id.tv_case_birthplace);
			tvJob = (TextView) lookCase.findViewById(R.id.tv_case_job);
			tvAddress = (TextView) lookCase.findViewById(R.id.tv_case_address);
		}
		
		// Each medical row holds a value in tv_middle and a second text in tv_next. onClick passes
		// the tv_next view to the editor for these rows, while the drink and smoke rows pass
		// tv_middle.
		rootDrink = findViewById(R.id.in_root_drink);
		((TextView) rootDrink.findViewById(R.id.tv_left)).setText(R.string.text_drink);
		tvDrink = (TextView) rootDrink.findViewById(R.id.tv_middle);
		drinkArrow = rootDrink.findViewById(R.id.tv_right);
		setCaseArrow(drinkArrow);
		rootSmoke = findViewById(R.id.in_root_smoke);
		((TextView) rootSmoke.findViewById(R.id.tv_left)).setText(R.string.text_smoke);
		tvSmoke = (TextView) rootSmoke.findViewById(R.id.tv_middle);
		smokeArrow = rootSmoke.findViewById(R.id.tv_right);
		setCaseArrow(smokeArrow);
		rootSurgery = findViewById(R.id.in_root_surgery_disease);
		((TextView) rootSurgery.findViewById(R.id.tv_left)).setText(R.string.text_surgery_disease);
		tvSurgery = (TextView) rootSurgery.findViewById(R.id.tv_middle);
		tvSurgeryNext = (TextView) rootSurgery.findViewById(R.id.tv_next);
		surgeryArrow = rootSurgery.findViewById(R.id.tv_right);
		setCaseArrow(surgeryArrow);
		rootMetabolic = findViewById(R.id.in_root_metabolic_disease);
		((TextView) rootMetabolic.findViewById(R.id.tv_left)).setText(R.string.text_metabolic_disease);
		tvMetabolic = (TextView) rootMetabolic.findViewById(R.id.tv_middle);
		tvMetabolicNext = (TextView) rootMetabolic.findViewById(R.id.tv_next);
		metabolicArrow = rootMetabolic.findViewById(R.id.tv_right);
		setCaseArrow(metabolicArrow);
		rootLiverTime = findViewById(R.id.in_root_Liver_disease_time_disease);
		((TextView) rootLiverTime.findViewById(R.id.tv_left))
				.setText(R.string.text_Liver_disease_time_disease);
		tvLiverTime = (TextView) rootLiverTime.findViewById(R.id.tv_middle);
		tvLiverTimeNext = (TextView) rootLiverTime.findViewById(R.id.tv_next);
		liverTimeArrow = rootLiverTime.findViewById(R.id.tv_right);
		setCaseArrow(liverTimeArrow);
		rootGene = findViewById(R.id.in_root_gene_disease);
		((TextView) rootGene.findViewById(R.id.tv_left)).setText(R.string.text_gene_disease);
		tvGene = (TextView) rootGene.findViewById(R.id.tv_middle);
		tvGeneNext = (TextView) rootGene.findViewById(R.id.tv_next);
		geneArrow = rootGene.findViewById(R.id.tv_right);
		setCaseArrow(geneArrow);
		rootTolerance = findViewById(R.id.in_root_tolerance_disease);
		((TextView) rootTolerance.findViewById(R.id.tv_left))
				.setText(R.string.text_tolerance_disease);
		tvTolerance = (TextView) rootTolerance.findViewById(R.id.tv_middle);
		tvToleranceNext = (TextView) rootTolerance.findViewById(R.id.tv_next);
		toleranceArrow = rootTolerance.findViewById(R.id.tv_right);
		setCaseArrow(toleranceArrow);
		rootDrugAllergy = findViewById(R.id.in_root_drug_allergy);
		((TextView) rootDrugAllergy.findViewById(R.id.tv_left)).setText(R.string.text_drug_allergy);
		tvDrugAllergy = (TextView) rootDrugAllergy.findViewById(R.id.tv_middle);
		tvDrugAllergyNext = (TextView) rootDrugAllergy.findViewById(R.id.tv_next);
		drugAllergyArrow = rootDrugAllergy.findViewById(R.id.tv_right);
		setCaseArrow(drugAllergyArrow);
		rootFamilyHistory = findViewById(R.id.in_root_family_history);
		((TextView) rootFamilyHistory.findViewById(R.id.tv_left))
				.setText(R.string.text_family_history);
		tvFamilyHistory = (TextView) rootFamilyHistory.findViewById(R.id.tv_middle);
		tvFamilyHistoryNext = (TextView) rootFamilyHistory.findViewById(R.id.tv_next);
		familyHistoryArrow = rootFamilyHistory.findViewById(R.id.tv_right);
		setCaseArrow(familyHistoryArrow);
		rootMedicalHistory = findViewById(R.id.in_root_medical_history);
		((TextView) rootMedicalHistory.findViewById(R.id.tv_left))
				.setText(R.string.text_medical_history);
		tvMedicalHistory = (TextView) rootMedicalHistory.findViewById(R.id.tv_middle);
		tvMedicalHistoryNext = (TextView) rootMedicalHistory.findViewById(R.id.tv_next);
		medicalHistoryArrow = rootMedicalHistory.findViewById(R.id.tv_right);
		setCaseArrow(medicalHistoryArrow);
		
		rootQuestionOne = findViewById(R.id.in_root_question_one);
		((TextView) rootQuestionOne.findViewById(R.id.tv_left))
				.setText(R.string.text_question_one);
		tvQuestionOne = (TextView) rootQuestionOne.findViewById(R.id.tv_middle);
		tvOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
		questionOneArrow = rootQuestionOne.findViewById(R.id.tv_right);
		setCaseArrow(questionOneArrow);
		rootQuestionTwo = findViewById(R.id.in_root_question_two);
		((TextView) rootQuestionTwo.findViewById(R.id.tv_left))
				.setText(R.string.text_question_two);
		tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(R.id.tv_middle);
		tvTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
		questionTwoArrow = rootQuestionTwo.findViewById(R.id.tv_right);
		setCaseArrow(questionTwoArrow);
		rootQuestionThree = findViewById(R.id.in_root_question_three);
		((TextView) rootQuestionThree.findViewById(R.id.tv_left)).setText(R.string.text_question_three);
		tvQuestionThree = (TextView) rootQuestionThree.findViewById(R.id.tv_middle);
		tvThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
		questionThreeArrow = rootQuestionThree.findViewById(R.id.tv_right);
		setCaseArrow(questionThreeArrow);
		// Answer rows use their own title and content ids and have no arrow or click handler, so
		// they cannot be edited from this screen.
		rootAnswerOne = findViewById(R.id.in_root_answer_one);
		((TextView) rootAnswerOne.findViewById(R.id.tv_answer_title)).setText(R.string.text_answer_one);
		tvAnswerOneNext = (TextView) rootAnswerOne.findViewById(R.id.tv_answer_content);
		rootAnswerTwo = findViewById(R.id.in_root_answer_two);
		((TextView) rootAnswerTwo.findViewById(R.id.tv_answer_title)).setText(R.string.text_answer_two);
		tvAnswerTwoNext = (TextView) rootAnswerTwo.findViewById(R.id.tv_answer_content);
		rootAnswerThree = findViewById(R.id.in_root_answer_three);
		((TextView) rootAnswerThree.findViewById(R.id.tv_answer_title)).setText(R.string.text_answer_three);
		tvAnswerThreeNext = (TextView) rootAnswerThree.findViewById(R.id.tv_answer_content);
		
		// The grids are found in both modes, but item clicks are attached only by OnClickListener
		// in edit mode.
		gvliverSixImages = (GridView) findViewById(R.id.gv_edit_hepatitis);
        gvbiochImages = (GridView) findViewById(R.id.gv_edit_biochemical);
        gvliverImages = (GridView) findViewById(R.id.gv_edit_image);
	}
	
	/**
	 * Called only in edit mode and after initViews, because the identity rows are null otherwise.
	 * Every row click lands in onClick and is told apart by the row's view id.
	 */
	private void OnClickListener(){
		rootAvatar.setOnClickListener(this);
		rootName.setOnClickListener(this);
		rootGender.setOnClickListener(this);
		rootAge.setOnClickListener(this);
		rootBirthplace.setOnClickListener(this);
		rootJob.setOnClickListener(this);
		rootAddress.setOnClickListener(this);
		rootDrink.setOnClickListener(this);
		rootSmoke.setOnClickListener(this);
		rootSurgery.setOnClickListener(this);
		rootMetabolic.setOnClickListener(this);
		rootLiverTime.setOnClickListener(this);
		rootGene.setOnClickListener(this);
		rootTolerance.setOnClickListener(this);
		rootDrugAllergy.setOnClickListener(this);
		rootFamilyHistory.setOnClickListener(this);
		rootMedicalHistory.setOnClickListener(this);
		rootQuestionOne.setOnClickListener(this);
		rootQuestionTwo.setOnClickListener(this);
		rootQuestionThree.setOnClickListener(this);
		
		gvliverSixImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the preset item seeded in edit mode, so tapping it browses that
				// single image.
				if(position == 0){ // 查看图片
					Intent intent = new Intent(NewLiverCaseHistoryActivity.this, BrowseImageActivity.class);
					intent.putExtra(IntentExtras.images, new String[]{mliverSixAdapter.getItem(position)});
					startActivity(intent);
				}else{ // 添加图片和删除图片
					// The upload target is set here, before the dialog opens, because the camera
					// or gallery result handler reads it later. While getSuperCount() is below 2 a
					// tap opens the photo source dialog; once it reaches 2 the tap goes to
					// deleteCaseImage.
					setCurUploadImageType("3", UPLOAD_LIVER_TYPE_IMG);
					if(mliverSixAdapter.getSuperCount() < SELECT_LIVER_SIX_IMAGE_MAX){
						popUpDialog.show();
					}else{
						deleteCaseImage(position);
					}
				}
			}
		});
		gvbiochImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position == 0){ // 查看图片
					Intent intent = new Intent(NewLiverCaseHistoryActivity.this, BrowseImageActivity.class);
					intent.putExtra(IntentExtras.images, new String[]{mBiochAdapter.getItem(position)});
					startActivity(intent);
				}else{ // 添加图片和删除图片
					setCurUploadImageType("3", UPLOAD_B_TYPE_IMG);
					if(mBiochAdapter.getSuperCount()<SELECT_BIO_IMAGE_MAX){
						popUpDialog.show();
					}else{
						deleteCaseImage(position);
					}
				}
			}
		});
		gvliverImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// SELECT_IMAGE_MAX / 2 = 3, so positions 0 to 2 browse the first three adapter
				// items as a gallery opened at the tapped position.
				if(SELECT_IMAGE_MAX/2 > position){ // 查看图片
					Intent intent = new Intent(NewLiverCaseHistoryActivity.this, BrowseImageActivity.class);
					intent.putExtra(IntentExtras.itemId, position);
					ArrayList<String> tmp = new ArrayList<String>();
					for (int i = 0; i < SELECT_IMAGE_MAX / 2; i++) {
						tmp.add(mliverAdapter.getItem(i));
					}
					intent.putExtra(IntentExtras.images, tmp.toArray(new String[0]));
					startActivity(intent);
				}else{ // 添加图片和删除图片
					// Opens the photo dialog only when getSuperCount() is below 6 and equals the
					// tapped position. For example, with getSuperCount() at 4, tapping position 4
					// opens the dialog, while tapping 3 or 5 goes to deleteCaseImage.
					setCurUploadImageType("3", UPLOAD_LIVER_B_TYPE_IMG);
					if(mliverAdapter.getSuperCount() < SELECT_IMAGE_MAX && mliverAdapter.getSuperCount() == position){
						popUpDialog.show();
					}else{
						deleteCaseImage(position);
					}
				}
			}
		});
	}
	
	/**
	 * Sends row taps to the field editor, the title button to submission, and the photo dialog
	 * buttons to the camera or gallery. Each row case passes its label resource and value view to
	 * startActivity(int, TextView).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_root_drink:
			startActivity(R.string.text_drink,tvDrink);
			break;
		case R.id.in_root_smoke:
			startActivity(R.string.text_smoke,tvSmoke);
			break;
		case R.id.in_root_surgery_disease:
			startActivity(R.string.text_surgery_disease,tvSurgeryNext);
			break;
		case R.id.in_root_metabolic_disease:
			startActivity(R.string.text_metabolic_disease,tvMetabolicNext);
			break;
		case R.id.in_root_Liver_disease_time_disease:
			startActivity(R.string.text_Liver_disease_time_disease,tvLiverTimeNext);
			break;
		case R.id.in_root_gene_disease:
			startActivity(R.string.text_gene_disease,tvGeneNext);
			break;
		case R.id.in_root_tolerance_disease:
			startActivity(R.string.text_tolerance_disease,tvToleranceNext);
			break;
		case R.id.in_root_drug_allergy:
			startActivity(R.string.text_drug_allergy,tvDrugAllergyNext);
			break;
		case R.id.in_root_family_history:
			startActivity(R.string.text_family_history,tvFamilyHistoryNext);
			break;
		case R.id.in_root_medical_history:
			startActivity(R.string.text_medical_history,tvMedicalHistoryNext);
			break;
		case R.id.in_root_question_one:
			startActivity(R.string.text_question_one, tvOneNext);
			break;
		case R.id.in_root_question_two:
			startActivity(R.string.text_question_two, tvTwoNext);
			break;
		case R.id.in_root_question_three:
			startActivity(R.string.text_question_three, tvThreeNext);
			break;
		case R.id.btn_send:
			// With status 4 the filled-in case is submitted and a notice goes into the chat;
			// otherwise the case id is returned to the caller.
			if(status == 4){
				doAddCaseHistory();
			}else{
				// This check also stops the mCaseInfo calls below from running while no case is
				// loaded, since getCaseId returns 0 when mCaseInfo is null.
				if(getCaseId() == 0){
					MedicalDisplayUtils.showToast(this, "咨询的病历至少填写一个问题");
					return;
				}
				if(TextUtils.isEmpty(mCaseInfo.getQuestionOne()) && 
						TextUtils.isEmpty(mCaseInfo.getQuestionTwo()) && 
						TextUtils.isEmpty(mCaseInfo.getQuestionThree())){
					MedicalDisplayUtils.showToast(this, "咨询的病历至少填写一个问题");
				}else{
					applySet();
				}
			}
			break;
		case R.id.rl_root_avatar:
			// Avatar uploads use type "1" with curUploadType 0, which sends later results through
			// the crop screen.
			setCurUploadImageType("1", 0);
			popUpDialog.show();
			break;
		case R.id.in_root_name:
			startActivity(R.string.text_name,tvName);
			break;
		case R.id.in_root_gender:
			startActivity(R.string.text_gender,tvGender);
			break;
		case R.id.in_root_age:
			startActivity(R.string.text_age,tvAge);
			break;
		case R.id.in_root_birthplace:
			startActivity(R.string.text_birthplace,tvBirthplace);
			break;
		case R.id.in_root_job:
			startActivity(R.string.text_job, tvJob);
			break;
		case R.id.in_root_address:
			startActivity(R.string.text_current_address, tvAddress);
			break;
			// 点击拍照、相册、取消
		case R.id.btn_take_photo:
			// The dialog is dismissed after the intent is fired.
			startCamera();
			popUpDialog.dismiss();
			break;
		case R.id.btn_pick_photo:
			startActivityGallery();
			popUpDialog.dismiss();
			break;
		case R.id.btn_cancel:
			popUpDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a text message to the user id from the intent through the chat SDK. The message is
	 * added to the local conversation, then sent, and the activity sets RESULT_OK and finishes
	 * only on success. An empty string sends nothing, and an error leaves the screen open.
	 */
	private void sendAddCaseText(String text){
		if (text.length() > 0) { // 发送文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(text);
			message.addBody(txtBody);
			String toChatUsername = getIntent().getStringExtra(IntentExtras.userId);
			message.setReceipt(toChatUsername);
			// 把messgage加到conversation中
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(toChatUsername);
			conversation.addMessage(message);
			// 发送消息
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String error) {
				}
			});
		}
	}
	
	/**
	 * 提交修改病历
	 */
	private void doAddCaseHistory() {
		// The action name is PatientUserLogic's class name plus ":doUpdataCaseHistory", the same
		// action used for image uploads and deletions. sendAction delivers a result Intent to the
		// callback, where a business_status_code of "0" means success and any other value shows
		// business_status_msg.
		Intent intent = new Intent(PatientUserLogic.class.getName()
				+ ":doUpdataCaseHistory");
		if (mCaseInfo != null) {
			intent.putExtra(IntentExtras.caseId, getCaseId());
		}
		intent.putExtra(IntentExtras.status, status);
		intent.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
		sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent result) {
				if(!"0".equals(result.getStringExtra("business_status_code"))){
					showToastShort(result
							.getStringExtra("business_status_msg"));
				}else{
					// On success the notice names the consultation type from getCaseText; the
					// message send then finishes the screen.
					String answerMsg = String.format("%s【申请】已补充完整，请点击上方病历咨询【申请】重新受理", getCaseText(caseType));
					sendAddCaseText(answerMsg);
				}
			}
		});
	}
	
	/**
	 * Maps types 1, 2 and 3 to consultation names. Any other type yields an empty string, so the
	 * notice then starts directly with 【申请】.
	 */
	private String getCaseText(int type){
		String content = "";
		if(type == 1){
			content = "病历咨询";
		}else if(type == 2){
			content = "电话咨询";
		}else if(type == 3){
			content = "门诊加号";
		}
		return content;
	}
	
	/**
	 * Returns the case id to the caller as a String extra; case 42, for example, becomes "42".
	 */
	private void applySet() {
		Intent i = new Intent();
		i.putExtra(
				IntentExtras.caseId, getCaseId() + "");
		setResult(RESULT_OK, i);
		finish();
	}
	
	/**
	 * Requires external storage with enough free space, then asks the camera to write a file in
	 * the case directory named from the current milliseconds plus StorageUtils.imageSuffix. The
	 * path is stored before launching so the result handler can find the picture.
	 */
	private void startCamera() {
	    if(DensityUtil.hasSdCard()){
	    	if(!DensityUtil.hasEnoughSpace()){
	    		c.a(this, "无SD存储卡或空间不足，无法完成该操作", Toast.LENGTH_LONG).show();
	    		return;
	    	}
	    	try{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String name = String.valueOf(System.currentTimeMillis())
						+ StorageUtils.imageSuffix;
				mCameraPicture = new File(StorageUtils
						.getPublicDir(StorageUtils.caseDirName), name);
				c.b(mCameraPicture);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mCameraPicture));
				mCameraPicturePath = mCameraPicture.getPath();
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
	    	}catch(ActivityNotFoundException ex){
	    		c.a(this, "打开相机失败", Toast.LENGTH_LONG).show();
	    	}
	    }else{
	    	c.a(this, "无SD存储卡，无法完成该操作", Toast.LENGTH_LONG).show();
	    }
	}
	
	private void startActivityGallery() {
		try {
			Intent intent = new Intent(
					Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, e.getMessage());
			return;
		}
	}
	
	/**
	 * Opens EditInfoActivity for one field, seeded with the row's current text, label resource,
	 * case id and case owner. Its result arrives as REQUEST_CODE_EDIT_CASE. A null TextView does
	 * nothing.
	 */
	private void startActivity(int fid, TextView tv) {
		if (tv != null) {
			Intent i = new Intent(this, EditInfoActivity.class);
			i.putExtra(IntentExtras.type, 1);
			i.putExtra(IntentExtras.title, fid);
			i.putExtra(IntentExtras.userName, tv.getText().toString());
			i.putExtra(IntentExtras.caseId, getCaseId());
			i.putExtra(IntentExtras.userId, getCaseUserId());
			startActivityForResult(i, REQUEST_CODE_EDIT_CASE);
			startAnimotion();
		}
	}

	/**
	 * 0 means no case is loaded yet; several callers use this as the "no case" signal.
	 */
	private int getCaseId(){
		return mCaseInfo == null ? 0 : mCaseInfo.getCaseId();
	}
	
	/**
	 * Falls back to the logged-in user when no case is loaded.
	 */
	private String getCaseUserId(){
		return mCaseInfo == null ? UserInfoCache.getUserId() : mCaseInfo.getUserId();
	}
	

    /**
     * Synchronized so the string target and the numeric type are written and read as a pair.
     */
    public synchronized String getCurUploadImageType() {
        return curUploadImageType;
    }

    /**
     * "1" with 0 marks an avatar upload. "3" with 1, 2 or 3 marks an image for the liver-six,
     * biochemistry or ultrasound list.
     */
    public synchronized void setCurUploadImageType(String anCurUploadImageType, int type) {
        this.curUploadImageType = anCurUploadImageType;
        this.curUploadType = type;
    }

	/**
	 * Handles the result paths. Avatar images from the gallery or camera go through
	 * CropImageActivity (square, 1024 by 1024) and come back as code 116, which uploads the
	 * cropped file without recompressing. Case images skip cropping and are uploaded compressed.
	 * Edited fields reload the case, and a selected case is passed straight back to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        case 116:
        	
            // The crop result must carry a data Uri, but the upload uses the "image_url" string
            // extra as the file path.
            if (RESULT_OK == resultCode) {
                if(data!=null && data.getData()!=null){
                	
                	uploadImage(data.getStringExtra("image_url"), false);
                }
            }
            break;
		case REQUEST_CODE_EDIT_CASE: // 编辑病历，更新控件
			// Restarting with the returned ids lets a case created through the editor, starting
			// from id 0, become the loaded case.
			if(RESULT_OK == resultCode && data != null){
				int caseId = data.getIntExtra(IntentExtras.caseId, 0);
				String userId = data.getStringExtra(IntentExtras.userId);
				restartLoader(caseId, userId);
			}
			break;
		case REQUEST_CODE_SELECT_CASE: // 选择病历
			if(RESULT_OK == resultCode){
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		case REQUEST_CODE_GALLERY: // 从图库中选取图片
			// Gallery results are checked only for a non-null Intent, not for resultCode. The
			// upload target saved earlier decides the branch.
			if (data != null) {
				if("1".equals(getCurUploadImageType())){
					// 判断是否为jpg或者png
					if(TextUtils.isEmpty(FileUtils.getPathFromIntent(this, data))){
						c.a(this, getString(R.string.text_image_must_jpg_or_png), Toast.LENGTH_LONG).show();
						return;
					}
					
					Uri originalUri = data.getData();
					// Some pickers return the image in EXTRA_STREAM instead of the data Uri.
					if(originalUri==null){
						originalUri = (Uri) data.getExtras().getParcelable(Intent.EXTRA_STREAM); 
					}
					
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.setDataAndType(originalUri, "image/*");
					intent.putExtra("crop", "true");
					
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 116);
				}else if("3".equals(getCurUploadImageType())){ // 病历系上传
					// 判断是否为jpg或者png
					String path = ImageUtil2.getPathFromIntent(this, data);
					if(TextUtils.isEmpty(path)){
						c.a(this, getString(R.string.text_image_must_jpg_or_png), Toast.LENGTH_LONG).show();
						return;
					}
					uploadImage(path, true);
				}
			}
			break;
		case REQUEST_CODE_CAMERA: // 拍照时，获取图片路径
			if (resultCode == RESULT_OK) {
				// The camera writes to the EXTRA_OUTPUT file, so the stored path, not the returned
				// Intent, locates the picture. An empty path counts as failure.
				if(TextUtils.isEmpty(mCameraPicturePath)){
					showToastLong("拍照失败");
					return;
				}
				if("1".equals(getCurUploadImageType())){
					Logger.debug(TAG, "mCameraPicturePath:" + mCameraPicturePath);
					// The crop settings match the gallery branch, so both avatar sources produce
					// the same square output.
					Uri path = Uri.fromFile(new File(mCameraPicturePath));
					//启动裁切图片界面
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.setDataAndType(path, "image/*");
					intent.putExtra("crop", "true");

					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 116);
				}else if("3".equals(getCurUploadImageType())){ // 病历系上传
					uploadImage(mCameraPicturePath, true);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decodes the file once and reuses the Bitmap both for display and, when needCompress is set,
	 * for re-saving as JPEG. The JPEG goes to a file named after the user id in the case
	 * directory, so each compressed upload overwrites the previous one. The avatar and case-image
	 * branches send the same action with different flags.
	 */
	private void uploadImage(String path, boolean needCompress){
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if(needCompress){
			File dir = StorageUtils.getPublicDir(StorageUtils.caseDirName);
			String dirPath = dir.getAbsolutePath();
			File file = new File(dirPath, UserInfoCache.getUserId());
			FileUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, file);
			path = file.getAbsolutePath();
		}
		// The avatar is shown at once, replaced by the default on failure, and the loader is
		// restarted with the returned ids on success.
		if("1".equals(getCurUploadImageType())){
			ivAvatar.setImageBitmap(bitmap);
			
			Intent intent = new Intent(PatientUserLogic.class.getName()
					+ ":doUpdataCaseHistory");
			intent.putExtra(IntentExtras.userId, getCaseUserId());
			intent.putExtra(IntentExtras.uploadFilePath, path);
			intent.putExtra(IntentExtras.type, "3");
			intent.putExtra(IntentExtras.uploadImageSingle, true);
			if(mCaseInfo != null){
				intent.putExtra(IntentExtras.caseId, getCaseId());
			}
			showNetConnection();
			sendAction(intent, new ActionCallback() {
				@Override
				public void callback(Intent result) {
					dissNetConnection();
					if(!"0".equals(result.getStringExtra("business_status_code"))){
						showToastShort(result
								.getStringExtra("business_status_msg"));
						ivAvatar.setImageResource(R.drawable.default_avatar);
					}else{
						// Only the avatar path sets curUploadType to 0, so this redraws the chosen
						// picture after a successful upload.
						if(curUploadType == 0){ // 头像上传成功后显示所选图片
							ivAvatar.setImageBitmap(bitmap);
						}
						restartLoader(result.getIntExtra(IntentExtras.caseId, 0),
								result.getStringExtra(IntentExtras.userId));
					}
				}
			});
		}else if("3".equals(getCurUploadImageType())){
			Intent intent = new Intent(PatientUserLogic.class.getName()
					+ ":doUpdataCaseHistory");
			intent.putExtra(IntentExtras.userId, getCaseUserId());
			intent.putExtra(IntentExtras.uploadFilePath, path);
			intent.putExtra(IntentExtras.uploadImageMulti, true);
			intent.putExtra(IntentExtras.caseType, curUploadType);
			intent.putExtra(IntentExtras.type, "3");
			
			// For ultrasound uploads, the items from position 3 up to, but not including, the last
			// adapter item are sent along. For example, a getCount() of 6 sends items 3 and 4. The
			// two small lists send an empty array.
			if(UPLOAD_LIVER_TYPE_IMG != curUploadType && UPLOAD_B_TYPE_IMG != curUploadType){
				ArrayList<String> tmp = new ArrayList<String>();
				for (int i = SELECT_IMAGE_MAX / 2; i < mliverAdapter.getCount()-1; i++) {
					tmp.add(mliverAdapter.getItem(i));
				}
				intent.putExtra(IntentExtras.images, tmp.toArray(new String[tmp.size()]));
			}else{
				intent.putExtra(IntentExtras.images, new String[0]);
			}
			
			
			if (mCaseInfo != null) {
				intent.putExtra(IntentExtras.caseId, getCaseId());
			}
			showNetConnection();
			sendAction(intent, new ActionCallback() {
				@Override
				public void callback(Intent result) {
					dissNetConnection();
					if(!"0".equals(result.getStringExtra("business_status_code"))){
						showToastShort(result.getStringExtra("business_status_msg"));
					}else{
						int aCaseId = result.getIntExtra(IntentExtras.caseId, 0);
						String userId = result.getStringExtra(IntentExtras.userId);
						// A reload happens only when the returned case id differs from the loaded
						// one, for example when no case was loaded and getCaseId() was 0.
						if(getCaseId() != aCaseId){
							restartLoader(aCaseId, userId);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Replaces the active query with one for the given ids. A case id of 0 makes onCreateLoader
	 * fall back to the health archive.
	 */
	private void restartLoader(Integer caseId, String userId){
		if(caseId != null){
			Bundle bundle = new Bundle();
			bundle.putInt(IntentExtras.caseId, caseId);
			bundle.putString(IntentExtras.userId, userId);
			getSupportLoaderManager().restartLoader(LOADER_ID_CASE_HISTORY, bundle, this);
		}
	}

	/**
	 * Fade transition applied right after the field editor is started.
	 */
	private void startAnimotion() {
		this.overridePendingTransition(android.R.anim.fade_in,
				R.anim.alpha_out);
	}
	
	// 删除病历图片
	private void deleteCaseImage(final int position){
		// Builds a confirmation whose 删除 button sends the list of images to keep. For the
		// ultrasound grid this is every item from position 3 up to getSuperCount() except the
		// tapped one; with getSuperCount() at 5 and position 4 tapped, only item 3 is sent. The
		// small grids send an empty array. The screen is not reloaded here, and only a failure
		// shows a message.
		new PopUpDialog.Builder(this)
				.setFirstButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(PatientUserLogic.class.getName()
								+ ":doUpdataCaseHistory");
						intent.putExtra(IntentExtras.userId, getCaseUserId());
						intent.putExtra(IntentExtras.caseType, curUploadType);
						ArrayList<String> tmp = new ArrayList<String>();
						if(UPLOAD_LIVER_TYPE_IMG != curUploadType && UPLOAD_B_TYPE_IMG != curUploadType){
							int count = mliverAdapter.getSuperCount();
							for (int i = SELECT_IMAGE_MAX / 2; i < count; i++) {
								if(position != i){
									tmp.add(mliverAdapter.getItem(i));
								}
							}
							intent.putExtra(IntentExtras.images, tmp.toArray(new String[tmp.size()]));
						}else{
							intent.putExtra(IntentExtras.images, new String[0]);
						}
						
						if (mCaseInfo != null) {
							intent.putExtra(IntentExtras.caseId, getCaseId());
						}
						sendAction(intent, new ActionCallback() {
							@Override
							public void callback(Intent result) {
								if(!"0".equals(result.getStringExtra("business_status_code"))){
									showToastShort(result.getStringExtra("business_status_msg"));
								}
							}
						});
					}
				}).setThirdVisible(true).create();
	}

	/**
	 * Builds the query from the bundle. A positive case id selects that LiverCaseHistory row by
	 * case, by user (the logged-in user when empty) and by owner, while a zero or negative id
	 * selects the logged-in user's own HealthArchive. A null bundle skips both checks and queries
	 * case_id "0" with an empty user id. The loader is also kept in cursorLoader so onLoadFinished
	 * can tell the tables apart.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		String selection = "";
		String selectionArgs[] = {};
		int caseId = 0;
		String userId = "";
		if(args!=null){
			caseId = args.getInt(IntentExtras.caseId);
			userId = args.getString(IntentExtras.userId);
			if(caseId > 0){
				if(TextUtils.isEmpty(userId)){
					userId = UserInfoCache.getUserId();
				}
			}else{
				loader = new CursorLoader(this,
						DBUtils.getInstance(this).getUri(HealthArchive.class), 
						null, 
						"user_id =? AND ower_id =?",
						new String[]{ UserInfoCache.getUserId(), UserInfoCache.getUserId() }, null);
				cursorLoader = loader;
				return loader;
			}
		}
		selection = "case_id =? AND user_id =? AND ower_id =? ";
		selectionArgs = new String[]{ caseId+"", userId, UserInfoCache.getUserId() };
		loader = new CursorLoader(this,
				DBUtils.getInstance(this).getUri(LiverCaseHistory.class), 
				null, 
				selection,
				selectionArgs, null);
		cursorLoader = loader;
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Only the first row is used, and an empty cursor leaves the views as they are. The table
		// is identified through the cursorLoader field rather than the loader argument.
		if(cursor!=null && cursor.moveToFirst()){
			if(cursorLoader.getUri().equals(
					DBUtils.getInstance(this).getUri(LiverCaseHistory.class))){
				updateView(DBUtils.getInstance(this).getObjFromCursor(cursor, LiverCaseHistory.class));
			}else if(cursorLoader.getUri().equals(
					DBUtils.getInstance(this).getUri(HealthArchive.class))){
				updateView(DBUtils.getInstance(this).getObjFromCursor(cursor, HealthArchive.class));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	protected void onStop() {
		// Keeps the loader across configuration changes and destroys it only when the activity is
		// really finishing.
		if(isFinishing() && !isChangingConfigurations()){
			getSupportLoaderManager().destroyLoader(LOADER_ID_CASE_HISTORY);
	    }
		super.onStop();
	}
}
