/*
 * Shows one case history record, lets the user edit its fields and images, and then either submits
 * it or hands it back to the calling screen. The record arrives as a serialized CaseHistoryInfo
 * extra and is kept in mCaseInfo. Each field row opens an editor for result, and updateView
 * repaints the rows from the replaced record. Images come from the camera or the gallery and pass
 * through CropImageActivity. The cropped file is then uploaded with a "doUpdataCaseHistory" action
 * sent through sendAction. curUploadImageType is set before the picker popup opens and is read
 * again when the crop result arrives, which decides whether the image goes to the avatar or to the
 * case image grid.
 */
package cn.com.zenlevio.patient.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.activity.CropImageActivity;
import cn.com.zenlevio.common.adapter.ImageAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.FileUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.common.widget.PopUpDialog;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the field rows, the title button and the photo popup buttons through the
 * single onClick switch below, since the same instance is passed as the listener to every row and
 * to PopUpDialog.
 */
public class NewCaseHistoryActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = NewCaseHistoryActivity.class.getSimpleName();

	/**
	 * Each root is an included row layout. initViews looks up its children tv_left (label),
	 * tv_middle (value or placeholder), tv_next (long-text value) and tv_right (arrow) inside that
	 * row, so the same child ids repeat across rows.
	 */
	View rootAvatar, rootName, rootGender, rootAge, rootMarriage, rootBirthplace, rootAddress, rootNation,
			rootFillPelpeo, rootChiefComplaint, rootConditionDescription, rootQuestionOne, rootQuestionTwo,
			rootQuestionThree;

	/**
	 * REQUEST_CODE_EDIT_CASE serves both the field editor and the voice editor, and both results
	 * are handled by the same branch. REQUEST_CODE_SELECT_CASE serves both SelectTimeActivity and
	 * DefrayActivity. The crop step uses the literal code 116 instead of a named constant.
	 */
	private final int REQUEST_CODE_EDIT_CASE = 209; // 编辑病历
	private final int REQUEST_CODE_SELECT_CASE = 210; // 选择病历
	private final int REQUEST_CODE_GALLERY = 211; // 相册
	private final int REQUEST_CODE_CAMERA = 212; // 相机

	/**
	 * Cap on case images. The grid click compares it with mAdapter.getSuperCount(), and
	 * deleteCaseImage compares it with mAdapter.getCount().
	 */
	private final int SELECT_IMAGE_MAX = 6;

	private GridView gvImages;

	private PopUpDialog popUpDialog;

	private CaseHistoryInfo mCaseInfo;

	View voiceArrow, questionOneArrow, questionTwoArrow, questionThreeArrow;

	private ImageAdapter mAdapter;

	private Button mRecordAudioButton;

	private ImageView ivAvatar;

	/**
	 * Long-text rows have two text views: the *Next view shows the filled value, and the plain one
	 * shows the unfilled placeholder. updateView makes exactly one of each pair visible.
	 */
	private TextView tvName, tvGender, tvAge, tvBirthplace, tvMarriage, tvAddress, tvDisease, tvNation, tvFillPeople,
			tvChiefComplaint, tvChiefNext, tvConditionDescription, tvCondNext, tvVoiceEdit, tvVoiceNext, tvQuestionOne,
			tvOneNext, tvQuestionTwo, tvTwoNext, tvQuestionThree, tvThreeNext, tvAdvisoryNumber;

	View chiefArrow, desArrow, avatarArrow, nameArrow, genderArrow, ageArrow, marriageArrow, placeArrow, addressArrow,
			nationArrow, fillPelpeoArrow;

	/**
	 * 常量
	 */
	public static final int OUTPATIENT_HISTORY_TYPE = 4;
	public static final int CASE_HISTORY_TYPE = 1;
	public static final int CALL_HISTORY_TYPE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCameraPicturePath = savedInstanceState.getString("camera_picture_path");
			curUploadImageType = savedInstanceState.getString("cur_upload_image_type");
		}
		setContentView(R.layout.activity_new_case_history);

		// Order matters. initData attaches the adapter to gvImages and updateView writes into the
		// text views, so initViews must run first. setListener needs gvImages, and the popup it
		// shows is created in initViews.
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved together with the restore in onCreate so the camera result still knows which file
		// the camera wrote to.
		super.onSaveInstanceState(outState);
		outState.putString("camera_picture_path", mCameraPicturePath);
		outState.putString("cur_upload_image_type", curUploadImageType);
	}

	private void setListener() {

		// Any grid tap while fewer than six images are counted opens the photo source popup for a
		// case image (type "3"). Once the cap is reached, a tap offers deletion of the tapped
		// position.
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter.getSuperCount() < SELECT_IMAGE_MAX) {
					setCurUploadImageType("3");
					popUpDialog.show();
				} else {
					deleteCaseImage(position);
				}

			}
		});
	}

	/**
	 * Builds the title bar's right-hand text button. Its id is overwritten with R.id.btn_send, so
	 * clicks reach the btn_send case in onClick whatever label it shows.
	 */
	private View initRightView() {
		View rightView = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		TextView textView = (TextView) rightView.findViewById(R.id.tv_title_view);
		textView.setVisibility(View.VISIBLE);
		// With FLAG_CONVERSATION the label reads select; otherwise it reads send only for the
		// outpatient status (4). In every other case the layout's own text is kept.
		if (getIntent().getBooleanExtra("FLAG_CONVERSATION", false)) {
			textView.setText(R.string.select);
		} else if (status == OUTPATIENT_HISTORY_TYPE)
			textView.setText(R.string.send);
		textView.setId(R.id.btn_send);
		textView.setOnClickListener(this);
		return rightView;
	}

	/**
	 * Read from the intent in initData and defaults to 0. Only the value OUTPATIENT_HISTORY_TYPE
	 * changes behaviour here: the button label, and whether btn_send submits or just returns the
	 * case.
	 */
	private int status;

	private void initData() {
		status = getIntent().getIntExtra(IntentExtras.status, 0);

		setWindowTitleRight(initRightView());
		// The case extra may be absent. mCaseInfo is then null, updateView draws nothing, and the
		// later branches that check mCaseInfo for null fall back to empty editor text or omit the
		// case id.
		mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseInfo);
		mAdapter = new ImageAdapter(this);
		mAdapter.setType(2);
		gvImages.setAdapter(mAdapter);

		// Fills the rows once from the incoming record. Later refreshes come from onActivityResult
		// after an edit.
		updateView(mCaseInfo);

	}

	/**
	 * Repaints every row from the given record and does nothing for null. Short fields go through
	 * setTextDefaultUnfilled. Long-text fields switch visibility: for example, an empty prime
	 * shows tvChiefComplaint with the unfilled text and hides tvChiefNext, while "headache" hides
	 * tvChiefComplaint and shows "headache" in tvChiefNext.
	 */
	private void updateView(CaseHistoryInfo caseInfo) {
		if (caseInfo != null) {

			// The avatar URL is the cached image base address joined directly to the record's head
			// path, with no separator added here.
			ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + caseInfo.getHead(), ivAvatar);

			setTextDefaultUnfilled(tvName, caseInfo.getRealname());
			setTextDefaultUnfilled(tvAddress, caseInfo.getAddr());
			setTextDefaultUnfilled(tvGender, MedicalDisplayUtils.toGenderText(caseInfo.getGender()));
			// The null check keeps a missing age empty, so the row gets the unfilled placeholder.
			// Passing a null Integer to String.valueOf would instead display the text "null".
			setTextDefaultUnfilled(tvAge, caseInfo.getAge() == null ? null : String.valueOf(caseInfo.getAge()));
			setTextDefaultUnfilled(tvBirthplace, caseInfo.getPlace());
			setTextDefaultUnfilled(tvMarriage, MedicalDisplayUtils.toMaritalStatusText(caseInfo.getMarital()));
			setTextDefaultUnfilled(tvNation, caseInfo.getNation());
			setTextDefaultUnfilled(tvFillPeople, caseInfo.getFillinName());

			if (TextUtils.isEmpty(caseInfo.getPrime())) {
				tvChiefComplaint.setVisibility(View.VISIBLE);
				tvChiefNext.setVisibility(View.GONE);
				tvChiefComplaint.setText(R.string.text_unfilled);
			} else {
				tvChiefComplaint.setVisibility(View.GONE);
				tvChiefNext.setVisibility(View.VISIBLE);
				tvChiefNext.setText(caseInfo.getPrime());
			}

			if (TextUtils.isEmpty(caseInfo.getDisdesc())) {
				tvConditionDescription.setVisibility(View.VISIBLE);
				tvCondNext.setVisibility(View.GONE);
				tvConditionDescription.setText(R.string.text_unfilled);
			} else {
				tvConditionDescription.setVisibility(View.GONE);
				tvCondNext.setVisibility(View.VISIBLE);
				tvCondNext.setText(caseInfo.getDisdesc());
			}

			// Only the presence of a voice value is shown, as the "edited"/"not edited" status
			// text, never its content.
			if (TextUtils.isEmpty(caseInfo.getVoice())) {
				tvVoiceEdit.setVisibility(View.VISIBLE);
				tvVoiceNext.setVisibility(View.GONE);
				tvVoiceEdit.setText("未编辑");
			} else {
				tvVoiceEdit.setVisibility(View.GONE);
				tvVoiceNext.setVisibility(View.VISIBLE);
				tvVoiceNext.setText("已编辑");
			}

			if (TextUtils.isEmpty(caseInfo.getQ1())) {
				tvQuestionOne.setVisibility(View.VISIBLE);
				tvOneNext.setVisibility(View.GONE);
				tvQuestionOne.setText(R.string.text_unfilled);
			} else {
				tvQuestionOne.setVisibility(View.GONE);
				tvOneNext.setVisibility(View.VISIBLE);
				tvOneNext.setText(caseInfo.getQ1());
			}

			if (TextUtils.isEmpty(caseInfo.getQ2())) {
				tvQuestionTwo.setVisibility(View.VISIBLE);
				tvTwoNext.setVisibility(View.GONE);
				tvQuestionTwo.setText(R.string.text_unfilled);
			} else {
				tvQuestionTwo.setVisibility(View.GONE);
				tvTwoNext.setVisibility(View.VISIBLE);
				tvTwoNext.setText(caseInfo.getQ2());
			}

			if (TextUtils.isEmpty(caseInfo.getQ3())) {
				tvQuestionThree.setVisibility(View.VISIBLE);
				tvThreeNext.setVisibility(View.GONE);
				tvQuestionThree.setText(R.string.text_unfilled);
			} else {
				tvQuestionThree.setVisibility(View.GONE);
				tvThreeNext.setVisibility(View.VISIBLE);
				tvThreeNext.setText(caseInfo.getQ3());
			}

			// The image list is replaced only when the record carries an array. A null array
			// leaves whatever images the adapter already holds.
			if (caseInfo.getImgs() != null) {
				mAdapter.clear();
				for (int index = 0; index < caseInfo.getImgs().length; index++) {
					mAdapter.add(caseInfo.getImgs()[index]);
				}
			}
		}

	}

	/**
	 * Shows content, or the unfilled placeholder when content is null or empty. A null text view
	 * is skipped.
	 */
	private void setTextDefaultUnfilled(TextView textView, String content) {
		if (textView != null) {
			if (TextUtils.isEmpty(content)) {
				textView.setText(R.string.text_unfilled);
			} else {
				textView.setText(content);
			}
		}
	}

	/**
	 * Looks up every row, sets its label and keeps references to its value and arrow views. Each
	 * row's click listener is this activity.
	 */
	private void initViews() {
		setTitle("填写病历");

		popUpDialog = new PopUpDialog(NewCaseHistoryActivity.this, this);

		rootAvatar = findViewById(R.id.rl_root_avatar);
		rootAvatar.setOnClickListener(this);
		((TextView) rootAvatar.findViewById(R.id.tv_left)).setText(R.string.text_avatar);
		ivAvatar = ((ImageView) rootAvatar.findViewById(R.id.iv_middle));
		avatarArrow = rootAvatar.findViewById(R.id.tv_right);

		rootName = findViewById(R.id.in_root_name);
		rootName.setOnClickListener(this);
		((TextView) rootName.findViewById(R.id.tv_left)).setText(R.string.text_name);
		tvName = ((TextView) rootName.findViewById(R.id.tv_middle));
		nameArrow = rootName.findViewById(R.id.tv_right);

		rootGender = findViewById(R.id.in_root_gender);
		rootGender.setOnClickListener(this);
		((TextView) rootGender.findViewById(R.id.tv_left)).setText(R.string.text_gender);
		tvGender = ((TextView) rootGender.findViewById(R.id.tv_middle));
		genderArrow = rootGender.findViewById(R.id.tv_right);

		rootAge = findViewById(R.id.in_root_age);
		rootAge.setOnClickListener(this);
		((TextView) rootAge.findViewById(R.id.tv_left)).setText(R.string.text_age);
		tvAge = ((TextView) rootAge.findViewById(R.id.tv_middle));
		ageArrow = rootAge.findViewById(R.id.tv_right);

		rootMarriage = findViewById(R.id.in_root_marriage);
		rootMarriage.setOnClickListener(this);
		((TextView) rootMarriage.findViewById(R.id.tv_left)).setText(R.string.text_marriage);
		tvMarriage = ((TextView) rootMarriage.findViewById(R.id.tv_middle));
		marriageArrow = rootMarriage.findViewById(R.id.tv_right);

		rootBirthplace = findViewById(R.id.in_root_birthplace);
		rootBirthplace.setOnClickListener(this);
		((TextView) rootBirthplace.findViewById(R.id.tv_left)).setText(R.string.text_birthplace);
		tvBirthplace = ((TextView) rootBirthplace.findViewById(R.id.tv_middle));
		placeArrow = rootBirthplace.findViewById(R.id.tv_right);

		rootAddress = findViewById(R.id.in_root_address);
		rootAddress.setOnClickListener(this);
		((TextView) rootAddress.findViewById(R.id.tv_left)).setText(R.string.text_address);
		tvAddress = ((TextView) rootAddress.findViewById(R.id.tv_middle));
		addressArrow = rootAddress.findViewById(R.id.tv_right);

		rootNation = findViewById(R.id.in_root_nation);
		rootNation.setOnClickListener(this);
		((TextView) rootNation.findViewById(R.id.tv_left)).setText(R.string.text_nation);
		tvNation = ((TextView) rootNation.findViewById(R.id.tv_middle));
		nationArrow = rootNation.findViewById(R.id.tv_right);

		rootFillPelpeo = findViewById(R.id.in_root_fill_pelpeo);
		rootFillPelpeo.setOnClickListener(this);
		((TextView) rootFillPelpeo.findViewById(R.id.tv_left)).setText(R.string.text_fill_pelpeo);
		tvFillPeople = ((TextView) rootFillPelpeo.findViewById(R.id.tv_middle));
		fillPelpeoArrow = rootFillPelpeo.findViewById(R.id.tv_right);

		//主诉
		rootChiefComplaint = findViewById(R.id.in_root_chief_complaint);
		rootChiefComplaint.setOnClickListener(this);
		((TextView) rootChiefComplaint.findViewById(R.id.tv_left)).setText(R.string.text_chief_complaint);
		tvChiefComplaint = ((TextView) rootChiefComplaint.findViewById(R.id.tv_middle));
		tvChiefNext = ((TextView) rootChiefComplaint.findViewById(R.id.tv_next));
		chiefArrow = rootChiefComplaint.findViewById(R.id.tv_right);

		rootConditionDescription = findViewById(R.id.in_root_condition_description);
		rootConditionDescription.setOnClickListener(this);
		((TextView) rootConditionDescription.findViewById(R.id.tv_left)).setText(R.string.text_condition_description);
		tvConditionDescription = ((TextView) rootConditionDescription.findViewById(R.id.tv_middle));
		tvCondNext = ((TextView) rootConditionDescription.findViewById(R.id.tv_next));
		desArrow = rootConditionDescription.findViewById(R.id.tv_right);

		// The voice row field is declared at the bottom of the class. Its middle/next pair is
		// driven by the voice status in updateView.
		rootVioceEdit = findViewById(R.id.in_root_voice_edit);
		rootVioceEdit.setOnClickListener(this);
		((TextView) rootVioceEdit.findViewById(R.id.tv_left)).setText(R.string.text_voice_edit);
		tvVoiceEdit = ((TextView) rootVioceEdit.findViewById(R.id.tv_middle));
		tvVoiceNext = ((TextView) rootVioceEdit.findViewById(R.id.tv_next));
		voiceArrow = rootVioceEdit.findViewById(R.id.tv_right);

		rootQuestionOne = findViewById(R.id.in_root_question_one);
		rootQuestionOne.setOnClickListener(this);
		((TextView) rootQuestionOne.findViewById(R.id.tv_left)).setText(R.string.text_question_one);
		tvQuestionOne = ((TextView) rootQuestionOne.findViewById(R.id.tv_middle));
		tvOneNext = ((TextView) rootQuestionOne.findViewById(R.id.tv_next));
		questionOneArrow = rootQuestionOne.findViewById(R.id.tv_right);

		rootQuestionTwo = findViewById(R.id.in_root_question_two);
		rootQuestionTwo.setOnClickListener(this);
		((TextView) rootQuestionTwo.findViewById(R.id.tv_left)).setText(R.string.text_question_two);
		tvQuestionTwo = ((TextView) rootQuestionTwo.findViewById(R.id.tv_middle));
		tvTwoNext = ((TextView) rootQuestionTwo.findViewById(R.id.tv_next));
		questionTwoArrow = rootQuestionTwo.findViewById(R.id.tv_right);

		rootQuestionThree = findViewById(R.id.in_root_question_three);
		rootQuestionThree.setOnClickListener(this);
		((TextView) rootQuestionThree.findViewById(R.id.tv_left)).setText(R.string.text_question_three);
		tvQuestionThree = ((TextView) rootQuestionThree.findViewById(R.id.tv_middle));
		tvThreeNext = ((TextView) rootQuestionThree.findViewById(R.id.tv_next));
		questionThreeArrow = rootQuestionThree.findViewById(R.id.tv_right);

		// The image grid gets its adapter in initData and its click listener in setListener.
		gvImages = (GridView) findViewById(R.id.gv_edit_image);

	}

	@Override
	public void onClick(View v) {

		// For the long-text rows, an empty field passes a fresh TextView rather than the visible
		// placeholder view. The editor therefore receives an empty string instead of the unfilled
		// placeholder text.
		switch (v.getId()) {
		case R.id.in_root_question_one:
			if (mCaseInfo == null || TextUtils.isEmpty(mCaseInfo.getQ1())) {
				startActivity(R.string.text_question_one, new TextView(this));
			} else {
				startActivity(R.string.text_question_one, tvOneNext);
			}
			break;

		case R.id.in_root_question_two:
			if (mCaseInfo == null || TextUtils.isEmpty(mCaseInfo.getQ2())) {
				startActivity(R.string.text_question_two, new TextView(this));
			} else {
				startActivity(R.string.text_question_two, tvTwoNext);
			}
			break;

		case R.id.in_root_question_three:
			if (mCaseInfo == null || TextUtils.isEmpty(mCaseInfo.getQ3())) {
				startActivity(R.string.text_question_three, new TextView(this));
			} else {
				startActivity(R.string.text_question_three, tvThreeNext);
			}
			break;

		case R.id.btn_more:
			// Forwards the caller's userId and userName (as the title) plus the current record. A
			// RESULT_OK from this request finishes this screen with the same data (see
			// REQUEST_CODE_SELECT_CASE in onActivityResult).
			Intent i = new Intent(this, SelectTimeActivity.class);
			i.putExtra(IntentExtras.userId, getIntent().getStringExtra(IntentExtras.userId));
			i.putExtra(IntentExtras.title, getIntent().getStringExtra(IntentExtras.userName));
			i.putExtra(IntentExtras.caseInfo, mCaseInfo);
			startActivityForResult(i, REQUEST_CODE_SELECT_CASE);
			break;

		case R.id.btn_send:
			// Outpatient status submits the record to the server. Any other status returns the
			// record to the caller without a network call.
			if (status == OUTPATIENT_HISTORY_TYPE)
				doAddCaseHistory();
			else
				applySet();
			break;

		case R.id.rl_root_avatar:
			// Type "1" marks the next cropped image as the avatar. The crop result reads this
			// value back through getCurUploadImageType.
			setCurUploadImageType("1");
			popUpDialog.show();
			break;

		case R.id.in_root_name:
			startActivity(R.string.text_name, tvName);
			break;

		case R.id.in_root_gender:
			startActivity(R.string.text_gender, tvGender);
			break;

		case R.id.in_root_age:
			startActivity(R.string.text_age, tvAge);
			break;

		case R.id.in_root_birthplace:
			startActivity(R.string.text_birthplace, tvBirthplace);
			break;

		case R.id.in_root_marriage:
			startActivity(R.string.text_marriage, tvMarriage);
			break;

		case R.id.in_root_nation:
			startActivity(R.string.text_nation, tvNation);
			break;

		case R.id.in_root_chief_complaint:
			if (mCaseInfo == null || TextUtils.isEmpty(mCaseInfo.getPrime())) {
				startActivity(R.string.text_chief_complaint, new TextView(this));
			} else {
				startActivity(R.string.text_chief_complaint, tvChiefNext);
			}
			break;

		case R.id.in_root_address:
			startActivity(R.string.text_address, tvAddress);
			break;

		case R.id.in_root_fill_pelpeo:
			startActivity(R.string.text_fill_pelpeo, tvFillPeople);
			break;

		case R.id.in_root_condition_description:
			if (mCaseInfo == null || TextUtils.isEmpty(mCaseInfo.getDisdesc())) {
				startActivity(R.string.text_condition_description, new TextView(this));
			} else {
				startActivity(R.string.text_condition_description, tvCondNext);
			}
			break;

		case R.id.in_root_voice_edit:
			startActivityForResult(
					new Intent(NewCaseHistoryActivity.this, EditVoiceActivity.class).putExtra(IntentExtras.caseInfo,
							mCaseInfo),
					REQUEST_CODE_EDIT_CASE);
			break;

		// Buttons of the photo source popup. The popup is dismissed after launching the camera or
		// gallery, and also on cancel.
		case R.id.btn_take_photo:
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
	 * Sends a chat text message to the account given by the userId extra. The message is added to
	 * the local conversation before sending. On success the screen finishes with RESULT_OK. An
	 * empty string sends nothing, and no failure path closes the screen.
	 */
	private void sendAddCaseText(String string) {
		if (string.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(string);
			message.addBody(txtBody);
			String toAccount = getIntent().getStringExtra(IntentExtras.userId);
			message.setReceipt(toAccount);
			EMConversation conversation = EMChatManager.getInstance().getConversation(toAccount);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					setResult(RESULT_OK);
					NewCaseHistoryActivity.this.finish();
				}

				@Override
				public void onProgress(int arg0, String arg1) {
				}

				@Override
				public void onError(int arg0, String arg1) {
				}
			});
		}
	}

	/**
	 * Submits the record through the doUpdataCaseHistory action with status and current user id.
	 * The case id is included only when a record exists. A business status code of "0" means
	 * success and triggers the follow-up chat message; any other code is shown as a toast with the
	 * returned message.
	 */
	private void doAddCaseHistory() {
		Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doUpdataCaseHistory");
		if (mCaseInfo != null) {
			intent1.putExtra(IntentExtras.caseId, mCaseInfo.getId());
		}

		intent1.putExtra(IntentExtras.status, status);
		intent1.putExtra(IntentExtras.userId, UserInfoCache.getUserId());

		sendAction(intent1, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				String business_status_code = intent.getStringExtra("business_status_code");
				if (!"0".equals(business_status_code)) {
					showToastShort(intent.getStringExtra("business_status_msg"));
				} else {
					sendAddCaseText("病历已经补充请您查看上方病历");
				}
			}
		});
	}

	/**
	 * Returns the current record, possibly null, to the calling screen as the caseInfo extra and
	 * closes.
	 */
	private void applySet() {
		Intent i = new Intent();
		i.putExtra(IntentExtras.caseInfo, mCaseInfo);
		setResult(RESULT_OK, i);
		finish();
	}

	private void apply() {
		final String doctorId = getIntent().getStringExtra(IntentExtras.userId);
		final int type = getIntent().getIntExtra(IntentExtras.type, 0);

		Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doDiscoverDoctorFees");
		intent1.putExtra(IntentExtras.userId, doctorId);
		intent1.putExtra(IntentExtras.type, type);
		sendAction(intent1, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				String business_status_code = intent.getStringExtra("business_status_code");
				if (!"0".equals(business_status_code)) {
					showToastShort(intent.getStringExtra("business_status_msg"));
				} else {
					int price = intent.getIntExtra(IntentExtras.price, 0);
					if (price == 0) {
						Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doApplyConsulting");
						intent1.putExtra(IntentExtras.caseId, mCaseInfo.getId());
						intent1.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
						intent1.putExtra(IntentExtras.doctor, doctorId);
						intent1.putExtra(IntentExtras.type, type);
						sendAction(intent1, new ActionCallback() {
							@Override
							public void callback(Intent intent) {
								String business_status_code = intent.getStringExtra("business_status_code");
								if (!"0".equals(business_status_code)) {
									showToastShort(intent.getStringExtra("business_status_msg"));
								} else {
									intent.putExtra(IntentExtras.name, mCaseInfo.getRealname());
									intent.putExtra(IntentExtras.gender, mCaseInfo.getGender());
									intent.putExtra(IntentExtras.age, mCaseInfo.getAge());
									intent.putExtra(IntentExtras.caseImage, mCaseInfo.getHead());
									intent.putExtra(IntentExtras.prime, mCaseInfo.getPrime());
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						});

					} else {
						intent.setClass(NewCaseHistoryActivity.this, DefrayActivity.class);
						intent.putExtra(IntentExtras.userId, doctorId);
						intent.putExtra(IntentExtras.price, price);
						intent.putExtra(IntentExtras.caseInfo, mCaseInfo);
						intent.putExtra(IntentExtras.type, type);
						intent.putExtra(IntentExtras.date, c.g());
						startActivityForResult(intent, REQUEST_CODE_SELECT_CASE);
					}
				}
			}
		});
	}

	/*******************************************************************************
	 * 图相部分处理 | ||
	 *******************************************************************************/
	private File mCameraPicture;
	private String mCameraPicturePath;
	private PopupWindow mWindow;
	private String curUploadImageType;

	/**
	 * Holds "1" for an avatar upload or "3" for a case image upload. Set when the popup opens and
	 * read when the crop result arrives, so it must survive recreation (see onSaveInstanceState).
	 */
	public synchronized String getCurUploadImageType() {
		return curUploadImageType;
	}

	public synchronized void setCurUploadImageType(String curUploadImageType) {
		this.curUploadImageType = curUploadImageType;
	}

	/***
	 * 图片选择
	 * 
	 * @param array
	 */
	private void showIconChoiceDialog(String[] array) {
		new LoAlertDialog.Builder(this)
				.setTitle(this.getResources().getString(R.string.public_dialog_title)).setCancelableOnTouchOutside(true)
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startCamera();
							break;
						case 1:
							startActivityGallery();
							break;
						}
					}
				}).show();
	}

	/**
	 * Requires the storage checks to pass, in order: card present, then enough space. Each failure
	 * shows its own toast. The photo file name is the current time in milliseconds plus the image
	 * suffix, inside the case directory. Its path is stored before launching the camera because
	 * the camera result carries no path.
	 */
	private void startCamera() {
		if (DensityUtil.isSdcardAvailable()) {
			if (DensityUtil.isSdcardSpaceEnough()) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String fileName = System.currentTimeMillis() + StorageUtils.imageSuffix;
					mCameraPicture = new File(StorageUtils.getPublicDir(StorageUtils.caseDirName), fileName);
					c.b(mCameraPicture);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
					mCameraPicturePath = mCameraPicture.getPath();
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				} catch (ActivityNotFoundException e) {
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
	 * Asks any app able to provide image content. If none exists, the error is only logged, so the
	 * user sees nothing.
	 */
	private void startActivityGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
		} catch (ActivityNotFoundException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Opens the generic field editor with type 1, the row title resource, the row's current text
	 * (sent under the userName extra) and the whole record. The result comes back on
	 * REQUEST_CODE_EDIT_CASE. A null view opens nothing.
	 */
	private void startActivity(int titleRes, TextView textView) {
		if (textView != null) {
			Intent intent = new Intent(this, EditInfoActivity.class);
			intent.putExtra(IntentExtras.type, 1);
			intent.putExtra(IntentExtras.title, titleRes);
			intent.putExtra(IntentExtras.userName, textView.getText().toString());
			intent.putExtra(IntentExtras.caseInfo, mCaseInfo);
			startActivityForResult(intent, REQUEST_CODE_EDIT_CASE);
			// Replaces the default transition with a fade-in for the editor and the alpha_out
			// animation for this screen.
			startAnimotion();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image flow: gallery or camera, then crop (116), then upload. Edit flow: editor, then
		// updateView. Select/payment flow: forward the result and finish.
		switch (requestCode) {
		case REQUEST_CODE_SELECT_CASE:
			if (resultCode == RESULT_OK) {
				// The result of the downstream screen is passed through unchanged to whoever
				// opened this one.
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		case REQUEST_CODE_GALLERY: // 相册选择图片
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				// An empty resolved path is treated as an unsupported format, and the crop screen
				// is not opened.
				if (TextUtils.isEmpty(FileUtils.getPathFromIntent(this, data))) {
					c.a(this, "文件格式须为JPG或PNG", Toast.LENGTH_LONG).show();
				} else {
					Uri uri = data.getData();
					if (uri == null) { // use bundle to get data
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							uri = bundle.getParcelable(Intent.EXTRA_STREAM);
						}
					}
					// Requests a square 1:1 crop scaled to 1024 by 1024 pixels, with the result
					// returned on request code 116.
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true"); // 发送裁剪信号
									
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					

					intent.putExtra("return-data", true);// 是否返回图片数据，以bitmap形式

					startActivityForResult(intent, 116);
				}
			}
			break;
		case REQUEST_CODE_CAMERA:

			if (resultCode == RESULT_OK) {
				Logger.d(TAG, "mCameraPicturePath:" + mCameraPicturePath);

				// The camera intent returns no usable data here, so the picture is located through
				// the path saved when the camera was launched.
				Uri data1 = Uri.fromFile(new File(mCameraPicturePath));
				if (data1 != null) {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.setDataAndType(data1, "image/*");
					intent.putExtra("crop", "true"); // 发送裁剪信号
									
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					

					intent.putExtra("return-data", true);// 是否返回图片数据，以bitmap形式

					startActivityForResult(intent, 116);
				}
			}

			break;

		case 116: // 裁剪结果
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {

				// The cropped image is read as a local file path from the image_url extra. It is
				// decoded now so that the avatar can be shown as soon as the upload succeeds.
				String uri = data.getStringExtra("image_url");

				final Bitmap bitmap = BitmapFactory.decodeFile(uri);

				if ("1".equals(getCurUploadImageType())) {
					// Avatar upload: a single-file upload of type "3" for the current user, with
					// the case id when known. On success the returned record, if any, replaces
					// mCaseInfo, and the decoded bitmap is shown.
					Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doUpdataCaseHistory");
					intent1.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
					intent1.putExtra(IntentExtras.uploadFilePath, uri);
					intent1.putExtra(IntentExtras.type, "3");
					intent1.putExtra(IntentExtras.uploadImageSingle, true);
					if (mCaseInfo != null) {
						intent1.putExtra(IntentExtras.caseId, mCaseInfo.getId());
					}
					sendAction(intent1, new ActionCallback() {
						@Override
						public void callback(Intent intent) {
							String business_status_code = intent.getStringExtra("business_status_code");
							if (!"0".equals(business_status_code)) {
								showToastShort(intent.getStringExtra("business_status_msg"));
							} else {
								CaseHistoryInfo case_info = (CaseHistoryInfo) intent
										.getSerializableExtra(IntentExtras.caseInfo);
								if (case_info != null)
									mCaseInfo = case_info;
								ivAvatar.setImageBitmap(bitmap);
							}
						}
					});

				} else if ("3".equals(getCurUploadImageType())) {
					Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doUpdataCaseHistory");
					intent1.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
					intent1.putExtra(IntentExtras.uploadFilePath, uri);
					intent1.putExtra(IntentExtras.uploadImageMulti, true);
					intent1.putExtra(IntentExtras.type, "3");
					// Sends the images already held, positions 0 to getCount()-2, along with the
					// new file. For example, with getCount() of 3, positions 0 and 1 are sent. On
					// success the URL returned as caseImage is appended to the grid.
					List images = new ArrayList();
					for (int index = 0; index < mAdapter.getCount() - 1; index++) {
						images.add(mAdapter.getItem(index));
					}
					intent1.putExtra(IntentExtras.images, (String[]) images.toArray(new String[images
							.size()]));
					if (mCaseInfo != null) {
						intent1.putExtra(IntentExtras.caseId, mCaseInfo.getId());
					}
					sendAction(intent1, new ActionCallback() {
						@Override
						public void callback(Intent intent) {
							String business_status_code = intent.getStringExtra("business_status_code");
							if (!"0".equals(business_status_code)) {
								showToastShort(intent.getStringExtra("business_status_msg"));
							} else {

								mAdapter.add(intent.getStringExtra(IntentExtras.caseImage));
								CaseHistoryInfo case_info = (CaseHistoryInfo) intent
										.getSerializableExtra(IntentExtras.caseInfo);
								if (case_info != null)
									mCaseInfo = case_info;
							}
						}
					});
				}
			}
			break;

		case REQUEST_CODE_EDIT_CASE:
			if (resultCode == RESULT_OK && data != null) {
				// The editor returns the whole record, which replaces mCaseInfo. A non-zero caseId
				// extra overrides the record's id before the rows are repainted.
				int caseId = data.getIntExtra(IntentExtras.caseId, 0);
				mCaseInfo = (CaseHistoryInfo) data.getSerializableExtra(IntentExtras.caseInfo);
				if (caseId != 0) {
					mCaseInfo.setId(caseId);
				}
				updateView(mCaseInfo);
			}
			break;
		}

	}

	/**
	 * Fade-in for the incoming screen and the app's alpha_out for this one.
	 */
	private void startAnimotion() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
	}

	/**
	 * Shows a delete prompt for the image at index. Confirming uploads the remaining image list
	 * for the case, and the grid position is removed only after the server reports status "0".
	 */
	private void deleteCaseImage(final int index) {
		new PopUpDialog.Builder(this).setFirstButton("删除",

		new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				List images = new ArrayList();
				int count = 0;
				// With the adapter at the cap (6), every position is counted. Below it, the last
				// position is left out. For example, getCount() of 4 gives count 3, and deleting
				// index 1 sends items 0 and 2.
				if (mAdapter.getCount() == SELECT_IMAGE_MAX)
					count = mAdapter.getCount();
				else
					count = mAdapter.getCount() - 1;
				// When only one image is counted, the loop is skipped and an empty array is sent,
				// so deleting it clears the case's image list.
				if (1 != count) {
					for (int i = 0; i < count; i++) {
						if (index != i) {
							images.add(mAdapter.getItem(i));
						}
					}
				}
				Intent intent1 = new Intent(PatientUserLogic.class.getName() + ":doUpdataCaseHistory");
				intent1.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
				intent1.putExtra(IntentExtras.images,
						(String[]) images.toArray(new String[images.size()]));
				if (mCaseInfo != null) {
					intent1.putExtra(IntentExtras.caseId, mCaseInfo.getId());
				}
				sendAction(intent1, new ActionCallback() {
					@Override
					public void callback(Intent intent) {
						String business_status_code = intent.getStringExtra("business_status_code");
						if (!"0".equals(business_status_code)) {
							showToastShort(intent.getStringExtra("business_status_msg"));
						} else {
							// Removal uses the index captured when the prompt opened, so the
							// adapter must not change while the request is pending.
							mAdapter.remove(index);
						}
					}
				});

			}

		}).setThirdVisible(true).create();
	}

	/**
	 * Voice row root, assigned and given this activity as click listener in initViews.
	 */
	View rootVioceEdit;

}
