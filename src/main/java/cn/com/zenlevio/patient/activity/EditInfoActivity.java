/*
 * Edits one field of a record on a single screen. The launching intent names the field, as a
 * string resource id under the title extra, and the record being edited under the type extra.
 * initData then shows a one-line field, a two-option selector or a multi-line area with a
 * remaining-characters counter, prefilled from the intent or from a CaseHistoryInfo extra. The
 * field's resource id is stored as etName's tag; the Save view from initRightView switches on it,
 * puts the edited value into an Intent and passes it to one of five doUpdate methods chosen by
 * currentFlag. Each of those sends the request through sendAction and closes the screen when the
 * reply arrives. initViews must run before initData, because initData overrides the filters and
 * sets text that the watchers from initViews react to.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.c;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lo.action.ActionCallback;
import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

/**
 * Program Name: EditInfoActivity Description: 修改某属性的页面
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Container of the one-line field; made visible for TYPE_JUST_NAME.
	 */
	private View vEditName;
	/**
	 * Container of the multi-line field etContent; made visible for TYPE_JUST_CONTENT.
	 */
	private View vEditContent;
	/**
	 * One-line editor. Its tag also carries the title resource id that the save handler switches
	 * on, even when the multi-line or selector panel is the one shown.
	 */
	private EditText etName;
	private EditText etContent;
	/**
	 * Shows how many characters remain in etContent, computed by the etContent watcher against the
	 * limit for the current title.
	 */
	private TextView tvNum;
	/**
	 * Length cap on etName, applied only in the text_name case when not editing a group. Other
	 * one-line titles such as age or address get no length filter from this class.
	 */
	public static final int NAME_MAX_LENGTH = 5;
	/**
	 * Default cap on etContent, installed in initViews. text_content and text_medical_history
	 * replace it in initData, and the counter falls back to it for every other title.
	 */
	public static final int CONTENT_MAX_LENGTH = 50;
	/**
	 * Which record is being edited, read from the type extra. It is 0 when the extra is absent; 0
	 * matches none of the FLAG constants, so every save branch guarded by a flag then sends
	 * nothing.
	 */
	private int currentFlag;
	/**
	 * Values for currentFlag. They decide where prefill values come from and which doUpdate method
	 * receives a save.
	 */
	public static final int FLAG_CASE_HISTORY = 1;
	public static final int FLAG_HEALTH_ARCHIVE = 2;
	public static final int FLAG_PERSONAL_INFO = 3;
	public static final int FLAG_GROUP_INFO = 4;
	/**
	 * Clears etName. It is visible only while etName holds text, per the watcher installed in
	 * initViews.
	 */
	private Button btnClear;
	/**
	 * Two-option selector panel, shared by gender, marriage, drink and smoke; made visible for
	 * TYPE_JUST_SELECT.
	 */
	private View viewGender;
	/**
	 * Labels of the top and bottom option, set per title in initData.
	 */
	private TextView tvTop;
	private TextView tvBottom;
	/**
	 * Check marks for the two options. The selection is kept only in their visibility: the save
	 * handler tests whether ivTopSelect is VISIBLE. So when neither mark shows, the bottom
	 * option's value is what gets saved.
	 */
	private ImageView ivTopSelect;
	private ImageView ivBottomSelect;
	/**
	 * Clickable rows for the top and bottom option. onClick maps their ids to setSelectView(true)
	 * and setSelectView(false).
	 */
	private View linear_select0, linear_select1;

	/**
	 * Panel choices for setTypeVisibleOrGone: one-line field, two-option selector, multi-line
	 * area.
	 */
	public static final int TYPE_JUST_NAME = 1;
	public static final int TYPE_JUST_SELECT = 2;
	public static final int TYPE_JUST_CONTENT = 3;
	/**
	 * Caps used instead of the defaults: 15 for group names, 40 for text_content and 200 for
	 * text_medical_history. The last two also set the base of the counter.
	 */
	public static final int GROUP_NAME_MAX_LENGTH = 15;
	public static final int PERSONAL_SIGNATUR_MAX_LENGTH = 40;
	public static final int HISTORY_DES_MAX_LENGTH = 200;
	/**
	 * 病例历史对象
	 */
	private CaseHistoryInfo mCaseInfo;

	/**
	 * Builds the screen from the layout, then wires views before reading the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);

		// initViews runs first because it installs the 50-character filter and the text watchers.
		// initData can then raise the filter for longer fields, and its setText calls already
		// update the clear button and counter. Reversing the two calls would reset those filters
		// to 50 and skip the initial button and counter updates.
		initViews();
		initData();
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		// A missing type extra gives 0. Only FLAG_CASE_HISTORY also loads the CaseHistoryInfo;
		// later cases read it for prefill, and the save callbacks write into it.
		currentFlag = getIntent().getIntExtra(IntentExtras.type, 0);
		if (currentFlag == FLAG_CASE_HISTORY) {
			// 获取病例历史详情
			mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(
					IntentExtras.caseInfo);
		}
		// The title extra is a string resource id. Each case turns on one panel, sets etName's tag
		// to the same id for the save handler, sets the screen title and prefills. An id not
		// listed here sets no tag and turns on no panel.
		switch (getIntent().getIntExtra(IntentExtras.title, 0)) {
		case R.string.text_name:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			// Tag read back by the Save click handler to choose what to send.
			etName.setTag(R.string.text_name);
			// Group names get the 15-character cap and every other flag gets 5. The filter is set
			// before setText, so a longer prefilled value is cut to the cap; for example, a
			// 20-character group name keeps its first 15.
			if (FLAG_GROUP_INFO == currentFlag) {
				setTitle(getString(R.string.text_group_name));
				etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						GROUP_NAME_MAX_LENGTH) });
			} else {
				setTitle(getString(R.string.text_name));
				etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						NAME_MAX_LENGTH) });
			}
			// Text prefills in this method all come from the userName extra, whatever field is
			// being edited.
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			// A value equal to the text_unfilled placeholder is cleared, so the user starts from
			// an empty field instead of editing the placeholder. Every text case below repeats
			// this pattern.
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			// Places the cursor after the prefilled text; the same call closes each text case
			// below.
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_gender:
			setTypeVisibleOrGone(TYPE_JUST_SELECT);
			etName.setTag(R.string.text_gender);
			setTitle(R.string.text_gender);
			// Top option is 男 and is saved as 0; bottom is 女 and is saved as 1.
			tvTop.setText("男");
			tvBottom.setText("女");
			if (currentFlag == FLAG_CASE_HISTORY) {// 病例历史
				// When c.e() is true, the gender arrives as text in the userName extra. Empty
				// selects neither row, 男 selects the top row and any other text the bottom row.
				if (c.e()) {
					String gender = getIntent().getStringExtra(
							IntentExtras.userName);
					if (TextUtils.isEmpty(gender)) {
						setSelectView();
					} else if ("男".equals(gender)) {
						setSelectView(true);
					} else {
						setSelectView(false);
					}
				} else {
					// Otherwise it comes from mCaseInfo: null selects neither row, 0 selects the
					// top row and any other value the bottom row.
					if (mCaseInfo.getGender() == null) {
						setSelectView();
					} else {
						setSelectView(mCaseInfo.getGender().intValue() == 0);
					}
				}
			} else if (currentFlag == FLAG_HEALTH_ARCHIVE) {// 健康档案
				// A missing gender extra defaults to 0, which selects the top row.
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			} else if (currentFlag == FLAG_PERSONAL_INFO) {// 个人中心
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			}
			break;
		case R.string.text_age:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			// DigitsKeyListener(false, false) allows digits only: no sign, no decimal point.
			etName.setKeyListener(new DigitsKeyListener(false,false));
			etName.setTag(R.string.text_age);
			setTitle(getString(R.string.text_age));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_nick_name:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_nick_name);
			setTitle(getString(R.string.text_nick_name));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_marriage:
			setTypeVisibleOrGone(TYPE_JUST_SELECT);
			etName.setTag(R.string.text_marriage);
			setTitle(R.string.text_marriage);
			// Top is unmarried and is saved as 0; bottom is married and is saved as 1.
			tvTop.setText(getString(R.string.text_unmarried));
			tvBottom.setText(getString(R.string.text_married));
			if (currentFlag == FLAG_CASE_HISTORY) {// 病例历史
				// A null marital value selects neither row; 0 selects unmarried.
				if (mCaseInfo.getMarital() == null) {
					setSelectView();
				} else {
					setSelectView(mCaseInfo.getMarital().intValue() == 0);
				}
			} else if (currentFlag == FLAG_HEALTH_ARCHIVE) {// 健康档案
				// The default -1 is returned when the extra is absent and selects neither row. 0
				// selects unmarried, and any other value selects married.
				int marital = getIntent().getIntExtra(IntentExtras.marital, -1);
				if (marital == -1) {
					setSelectView();
				} else {
					setSelectView(marital == 0);
				}
			}
			break;
		case R.string.text_drink:
			setTypeVisibleOrGone(TYPE_JUST_SELECT);
			etName.setTag(R.string.text_drink);
			setTitle(R.string.text_drink);
			// Top 是 is saved as 1 and bottom 否 as 0. This is the reverse of gender and marriage,
			// where the top row means 0.
			tvTop.setText("是");
			tvBottom.setText("否");
			if (currentFlag == FLAG_CASE_HISTORY) {// 病例历史
				// As for gender, when c.e() is true the value arrives as text in the userName
				// extra and is compared with 是. Empty selects neither row.
				if (c.e()) {
					String gender = getIntent().getStringExtra(
							IntentExtras.userName);
					if (TextUtils.isEmpty(gender)) {
						setSelectView();
					} else if ("是".equals(gender)) {
						setSelectView(true);
					} else {
						setSelectView(false);
					}
				} else {
					if (mCaseInfo.getDrink() == null) {
						setSelectView();
					} else {
						// A stored drink value of 1 selects 是; null selects neither row.
						setSelectView(mCaseInfo.getDrink().intValue() == 1);
					}
				}
			} else if (currentFlag == FLAG_HEALTH_ARCHIVE) {
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			} else if (currentFlag == FLAG_PERSONAL_INFO) {
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			}
			break;
		case R.string.text_smoke:
			// Same labels and value mapping as drink, backed by the smoking value of mCaseInfo
			// when c.e() is false.
			setTypeVisibleOrGone(TYPE_JUST_SELECT);
			etName.setTag(R.string.text_smoke);
			setTitle(R.string.text_smoke);
			tvTop.setText("是");
			tvBottom.setText("否");
			if (currentFlag == FLAG_CASE_HISTORY) {// 病例历史
				if (c.e()) {
					String gender = getIntent().getStringExtra(
							IntentExtras.userName);
					if (TextUtils.isEmpty(gender)) {
						setSelectView();
					} else if ("是".equals(gender)) {
						setSelectView(true);
					} else {
						setSelectView(false);
					}
				} else {
					if (mCaseInfo.getSmoking() == null) {
						setSelectView();
					} else {
						setSelectView(mCaseInfo.getSmoking().intValue() == 1);
					}
				}
			} else if (currentFlag == FLAG_HEALTH_ARCHIVE) {
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			} else if (currentFlag == FLAG_PERSONAL_INFO) {
				setSelectView(getIntent().getIntExtra(IntentExtras.gender, 0) == 0);
			}
			break;
		// Birthplace, current address, nation, job, address and nick name all use the plain
		// one-line field with no length filter set here.
		case R.string.text_birthplace:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_birthplace);
			setTitle(getString(R.string.text_birthplace));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_current_address:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_current_address);
			setTitle(getString(R.string.text_current_address));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_nation:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_nation);
			setTitle(getString(R.string.text_nation));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_job:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_job);
			setTitle(getString(R.string.text_job));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_address:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			etName.setTag(R.string.text_address);
			setTitle(getString(R.string.text_address));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		case R.string.text_drug_allergy:
			// Like most multi-line titles below, this one turns on its panel only for
			// FLAG_CASE_HISTORY. Under any other flag only the title and tag are set and no panel
			// is made visible.
			etName.setTag(R.string.text_drug_allergy);
			setTitle(R.string.text_drug_allergy);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_family_history:
			etName.setTag(R.string.text_family_history);
			setTitle(R.string.text_family_history);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_surgery_disease:
			etName.setTag(R.string.text_surgery_disease);
			setTitle(R.string.text_surgery_disease);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_medical_history:
			etName.setTag(R.string.text_medical_history);
			// Replaces the 50-character cap from initViews with 200, matching this title's counter
			// case. It is set before the flag check, so the cap applies under any flag.
			etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					HISTORY_DES_MAX_LENGTH) });
			setTitle(R.string.text_medical_history);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_chief_complaint:
			etName.setTag(R.string.text_chief_complaint);
			setTitle(R.string.text_chief_complaint);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			} else if (currentFlag == FLAG_HEALTH_ARCHIVE) {// 健康档案
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent()
						.getStringExtra(IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_Liver_disease_time_disease:
			etName.setTag(R.string.text_Liver_disease_time_disease);
			setTitle(R.string.text_Liver_disease_time_disease);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_condition_description:
			etName.setTag(R.string.text_condition_description);
			setTitle(R.string.text_condition_description);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_officials_now_disease:
			// The two officials titles show the multi-line area under every flag; only
			// FLAG_HEALTH_ARCHIVE saves them.
			setTypeVisibleOrGone(TYPE_JUST_CONTENT);
			etName.setTag(R.string.text_officials_now_disease);
			setTitle(R.string.text_officials_now_disease);
			etContent
					.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etContent.getText().toString().trim())) {
				etContent.getText().clear();
			}
			etContent.setSelection(etContent.getText().toString().length());
			break;
		case R.string.text_past_officials:
			setTypeVisibleOrGone(TYPE_JUST_CONTENT);
			etName.setTag(R.string.text_past_officials);
			setTitle(R.string.text_past_officials);
			etContent
					.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etContent.getText().toString().trim())) {
				etContent.getText().clear();
			}
			etContent.setSelection(etContent.getText().toString().length());
			break;
		case R.string.text_gene_disease:
			etName.setTag(R.string.text_gene_disease);
			setTitle(R.string.text_gene_disease);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_tolerance_disease:
			etName.setTag(R.string.text_tolerance_disease);
			setTitle(R.string.text_tolerance_disease);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_metabolic_disease:
			etName.setTag(R.string.text_metabolic_disease);
			setTitle(R.string.text_metabolic_disease);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_question_one:
			etName.setTag(R.string.text_question_one);
			setTitle(R.string.text_question_one);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_question_two:
			etName.setTag(R.string.text_question_two);
			setTitle(R.string.text_question_two);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_question_three:
			etName.setTag(R.string.text_question_three);
			setTitle(R.string.text_question_three);
			if (currentFlag == FLAG_CASE_HISTORY) {
				setTypeVisibleOrGone(TYPE_JUST_CONTENT);
				etContent.setText(getIntent().getStringExtra(
						IntentExtras.userName));
				if (getString(R.string.text_unfilled).equals(
						etContent.getText().toString().trim())) {
					etContent.getText().clear();
				}
				etContent.setSelection(etContent.getText().toString().length());
			}
			break;
		case R.string.text_content:
			// Personal signature: the 40-character cap replaces the default, and the counter for
			// this title counts down from 40.
			setTypeVisibleOrGone(TYPE_JUST_CONTENT);
			etName.setTag(R.string.text_content);
			setTitle(R.string.text_content);
			etContent
					.setText(getIntent().getStringExtra(IntentExtras.userName));
			etContent
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							PERSONAL_SIGNATUR_MAX_LENGTH) });
			if (getString(R.string.text_unfilled).equals(
					etContent.getText().toString().trim())) {
				etContent.getText().clear();
			}
			etContent.setSelection(etContent.getText().toString().length());
			break;
		case R.string.text_group_intro:
			etName.setTag(R.string.text_group_intro);
			setTitle(R.string.text_group_intro);
			// Group introduction shows the multi-line area under every flag and is saved
			// regardless of currentFlag.
			setTypeVisibleOrGone(TYPE_JUST_CONTENT);
			etContent
					.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etContent.getText().toString().trim())) {
				etContent.getText().clear();
			}
			etContent.setSelection(etContent.getText().toString().length());
			break;
		case R.string.text_health_archive:
			setTypeVisibleOrGone(TYPE_JUST_CONTENT);
			etName.setTag(R.string.text_health_archive);
			setTitle(R.string.text_health_archive);
			etContent
					.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etContent.getText().toString().trim())) {
				etContent.getText().clear();
			}
			etContent.setSelection(etContent.getText().toString().length());
			break;
		case R.string.text_referrer:
			setTypeVisibleOrGone(TYPE_JUST_NAME);
			// Referrer is the only title that also reveals the tv_prompt view.
			findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
			etName.setTag(R.string.text_referrer);
			setTitle(getString(R.string.text_referrer));
			etName.setText(getIntent().getStringExtra(IntentExtras.userName));
			if (getString(R.string.text_unfilled).equals(
					etName.getText().toString().trim())) {
				etName.getText().clear();
			}
			etName.setSelection(etName.getText().toString().length());
			break;
		}
	}

	/**
	 * 设置view显示
	 * 
	 * @param type
	 *            显示类型
	 */
	private void setTypeVisibleOrGone(int type) {
		// Only turns a panel on and never hides the others. The remaining panels keep whatever
		// visibility the layout gives them.
		switch (type) {
		case TYPE_JUST_CONTENT:
			vEditContent.setVisibility(View.VISIBLE);
			break;
		case TYPE_JUST_SELECT:
			viewGender.setVisibility(View.VISIBLE);
			break;
		case TYPE_JUST_NAME:
			vEditName.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// Looks up every view once. The fields below are read by initData, the watchers and the
		// save handler.
		vEditName = findViewById(R.id.fl_edit_name);
		vEditContent = findViewById(R.id.fl_edit_content);

		etName = (EditText) findViewById(R.id.et_edit_name);
		etContent = (EditText) findViewById(R.id.et_content);
		tvNum = (TextView) findViewById(R.id.tv_num);
		btnClear = (Button) findViewById(R.id.btn_clear);
		viewGender = findViewById(R.id.ll_gender);
		tvTop = (TextView) findViewById(R.id.tv_edit_top);
		tvBottom = (TextView) findViewById(R.id.tv_edit_bottom);

		ivTopSelect = (ImageView) findViewById(R.id.iv_set_sex_man);
		ivBottomSelect = (ImageView) findViewById(R.id.iv_set_sex_woman);

		linear_select0 = findViewById(R.id.rl_set_man);
		linear_select1 = findViewById(R.id.rl_set_woman);

		// The activity handles clicks on both option rows and the clear button in onClick.
		linear_select0.setOnClickListener(this);
		linear_select1.setOnClickListener(this);

		btnClear.setOnClickListener(this);

		// afterTextChanged fires for typing, setText and clear alike, so the clear button also
		// reflects prefilled text.
		etName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the field holds text; an empty field hides it
				// with GONE.
				if (s.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
				} else {
					btnClear.setVisibility(View.GONE);
				}
			}
		});

		// Default cap for the multi-line field. Some titles in initData replace it after this
		// runs.
		etContent
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						CONTENT_MAX_LENGTH) });
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count uses the limit that matches the title: 40 for text_content,
				// 200 for text_medical_history, else 50. The title is re-read from the intent on
				// every change. Example: 12 characters under text_content show 28, and 7
				// characters under any other title show 43.
				switch (getIntent().getIntExtra(IntentExtras.title, 0)) {
				case R.string.text_content:
					tvNum.setText(String.format("%s",
							PERSONAL_SIGNATUR_MAX_LENGTH - s.length()));
					break;
				case R.string.text_medical_history:
					tvNum.setText(String.format("%s",
							HISTORY_DES_MAX_LENGTH - s.length()));
					break;
				default:
					tvNum.setText(String.format("%s", CONTENT_MAX_LENGTH
							- s.length()));
					break;
				}
			}
		});

		// The Save view goes into the title bar's right slot through setWindowTitleRight.
		setWindowTitleRight(initRightView());
	}

	/**
	 * 监听保存点击
	 */
	private View initRightView() {
		// Inflated without a parent; it is attached by setWindowTitleRight.
		View v = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		TextView tvSave = (TextView) v.findViewById(R.id.tv_title_view);
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setText(R.string.save);
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the title id stored as etName's tag in initData. Each case reads
				// the edited value and picks the update method by currentFlag. Case-history saves
				// pass a SucceedCallback that copies the value into mCaseInfo. A title and flag
				// pair with no matching branch sends nothing, and the screen stays open.
				switch ((Integer) etName.getTag()) {
				case R.string.text_referrer:// 转诊人
					final String docName = etName.getText().toString().trim();
					// Only the health archive saves a referrer. The success callback writes
					// docName into the reply intent, which doUpdateHealthArchive then returns
					// through setResult.
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.docName, docName),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										intent.putExtra(IntentExtras.docName,
												docName);
									}
								});
					}
					break;
				case R.string.text_gender:
					// Top mark visible means 男 and is saved as 0. Otherwise 1 is saved, including
					// when neither mark was shown.
					boolean isMan = ivTopSelect.getVisibility() == View.VISIBLE;
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.gender, isMan ? 0 : 1), null);
					} else if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						// Declared final so the anonymous callback can copy it into mCaseInfo
						// after a successful reply.
						final int gender = isMan ? 0 : 1;
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.gender,
										gender), new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setGender(gender);
									}
								});
					} else if (FLAG_PERSONAL_INFO == currentFlag) {
						doUpdatePersonalInfo(new Intent().putExtra(
								IntentExtras.gender, isMan ? 0 : 1), null);
					}
					break;
				case R.string.text_age:
					final String age;
					// An empty field is sent as age 0. Otherwise the trimmed text goes through
					// Integer.valueOf. The key listener allows digits only.
					if (TextUtils.isEmpty(etName.getText().toString())) {
						age = "0";
					} else {
						age = etName.getText().toString().trim();
					}
					// Example: the text 42 is sent as the Integer 42 under the age extra, and the
					// same value is written to mCaseInfo on success.
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.age, Integer
										.valueOf(age)), new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setAge(Integer.valueOf(age));
									}
								});
					} else if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.age, Integer.valueOf(age)), null);
					} else if (FLAG_PERSONAL_INFO == currentFlag) {
						doUpdatePersonalInfo(new Intent().putExtra(
								IntentExtras.age, Integer.valueOf(age)), null);
					}
					break;
				case R.string.text_drink:
					// Top 是 is saved as 1 and bottom 否 as 0; only the case history sends it.
					final int drink = (ivTopSelect.getVisibility() == View.VISIBLE) ? 1
							: 0;
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.drink, drink),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setDrink(drink);
									}
								});
					}
					break;
				case R.string.text_smoke:
					final int smoke = (ivTopSelect.getVisibility() == View.VISIBLE) ? 1
							: 0;
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.smoke, smoke),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setSmoking(smoke);
									}
								});
					}
					break;
				case R.string.text_marriage:
					// Top unmarried is saved as 0, bottom married as 1, and 1 is also saved when
					// neither mark shows.
					final int marriage = (ivTopSelect.getVisibility() == View.VISIBLE) ? 0
							: 1;
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.marital, marriage), null);
					} else if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.marital, marriage),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setMarital(marriage);
									}
								});
					}
					break;
				case R.string.text_name:
					final String name = etName.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.userName,
										name), new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setRealname(name);
									}
								});
					} else if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.userName, name), null);
					} else if (FLAG_GROUP_INFO == currentFlag) {
						// Group names send the launching intent itself with clusterName added, so
						// every extra the caller supplied travels with the request.
						doUpdateGroupName(getIntent().putExtra(
								IntentExtras.clusterName, name), null);
					}
					break;
				case R.string.text_birthplace:
					final String place = etName.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.place, place),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setPlace(place);
									}
								});
					} else if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.place, place), null);
					}
					break;
				case R.string.text_nation:
					final String nation = etName.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.nation,
										nation), new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setNation(nation);
									}
								});
					} else if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.nation, nation), null);
					}
					break;
				case R.string.text_address:
					final String address = etName.getText().toString().trim();
					// The address title saves only for personal info; the case history uses
					// text_current_address instead.
					if (FLAG_PERSONAL_INFO == currentFlag) {
						doUpdatePersonalInfo(new Intent().putExtra(
								IntentExtras.address, address), null);
					}
					break;
				case R.string.text_current_address:// 病例：病例，现住址
					final String currentAddress = etName.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						// The current address is sent under the address extra and stored in
						// mCaseInfo with setAddr.
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.address, currentAddress),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setAddr(currentAddress);
									}
								});
					}
					break;
				case R.string.text_job:
					final String job = etName.getText().toString().trim();
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.job, job), null);
					} else if (FLAG_CASE_HISTORY == currentFlag) {// 病例历史
						doUpdateCaseHistory(
								new Intent().putExtra(IntentExtras.job, job),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setJob(job);
									}
								});
					}
					break;
				case R.string.text_nick_name:
					final String nickName = etName.getText().toString().trim();
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.userNickName, nickName), null);
					} else if (FLAG_PERSONAL_INFO == currentFlag) {
						// 个人中心
						doUpdatePersonalInfo(new Intent().putExtra(
								IntentExtras.userNickName, nickName), null);
					} else if (FLAG_GROUP_INFO == currentFlag) {
						// Under FLAG_GROUP_INFO the nick-name text is sent as clusterIntro through
						// doUpdateGroupIntro, on the launching intent.
						doUpdateGroupIntro(getIntent().putExtra(
								IntentExtras.clusterIntro, nickName), null);
					}
					break;
				case R.string.text_content:
					final String content = etContent.getText().toString()
							.trim();
					if (FLAG_PERSONAL_INFO == currentFlag) {
						doUpdatePersonalInfo(new Intent().putExtra(
								IntentExtras.personSignature, content), null);
					}
					break;
				case R.string.text_health_archive:
					final String healthArchive = etContent.getText().toString()
							.trim();
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.healthArchive, healthArchive),
								null);
					}
					break;
				case R.string.text_family_history:
					final String familyHistory = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.familyHistory, familyHistory),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setFamilyHistory(familyHistory);
									}
								});
					}
					break;
				case R.string.text_tolerance_disease:
					final String tolerance = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.tolerance, tolerance),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setDrugResistant(tolerance);
									}
								});
					}
					break;
				case R.string.text_drug_allergy:
					final String drugAllergy = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.drugAllergy, drugAllergy),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setDrugAllergy(drugAllergy);
									}
								});
					}
					break;
				case R.string.text_metabolic_disease:
					final String metabolic = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.metabolic, metabolic),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setTransBoolHistory(metabolic);
									}
								});
					}
					break;
				case R.string.text_medical_history:
					final String medicalHistory = etContent.getText()
							.toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.medicalHistory, medicalHistory),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo
												.setMedicalHistory(medicalHistory);
									}
								});
					}
					break;
				case R.string.text_chief_complaint:
					final String chiefComplaint = etContent.getText()
							.toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.prime, chiefComplaint),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setPrime(chiefComplaint);
									}
								});
					} else if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.prime, chiefComplaint), null);
					}
					break;
				case R.string.text_officials_now_disease:
					final String officialsNowDisease = etContent.getText()
							.toString().trim();
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.nowOfficials, officialsNowDisease),
								null);
					}
					break;
				case R.string.text_past_officials:
					final String pastOfficials = etContent.getText().toString()
							.trim();
					if (FLAG_HEALTH_ARCHIVE == currentFlag) {
						doUpdateHealthArchive(new Intent().putExtra(
								IntentExtras.pastOfficials, pastOfficials),
								null);
					}
					break;
				case R.string.text_surgery_disease:
					final String surgeryDisease = etContent.getText()
							.toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.surgery, surgeryDisease),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo
												.setOperHistory(surgeryDisease);
									}
								});
					}
					break;
				case R.string.text_Liver_disease_time_disease:
					final String liverDiseaseTimeDisease = etContent.getText()
							.toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.liverDiseaseTime,
								liverDiseaseTimeDisease),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo
												.setOnsetTime(liverDiseaseTimeDisease);
									}
								});
					}
					break;
				case R.string.text_condition_description:
					final String conditionDesc = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.disDesc, conditionDesc),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setDisdesc(conditionDesc);
									}
								});
					}
					break;

				case R.string.text_question_one:
					final String quesOne = etContent.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.questionOne, quesOne),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setQ1(quesOne);
									}
								});
					}
					break;
				case R.string.text_question_two:
					final String quesTwo = etContent.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.questionTwo, quesTwo),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setQ2(quesTwo);
									}
								});
					}
					break;
				case R.string.text_question_three:
					final String quesThree = etContent.getText().toString()
							.trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.questionThree, quesThree),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setQ3(quesThree);
									}
								});
					}
					break;
				case R.string.text_fill_pelpeo:
					final String fillpelpeo = etName.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.fillinName, fillpelpeo),
								new SucceedCallback() {

									@Override
									public void onSucceed(Intent intent) {
										mCaseInfo.setFillinName(fillpelpeo);
									}
								});
					}
					break;
				case R.string.text_gene_disease:
					final String gene = etContent.getText().toString().trim();
					if (FLAG_CASE_HISTORY == currentFlag) {
						doUpdateCaseHistory(new Intent().putExtra(
								IntentExtras.gene, gene), new SucceedCallback() {

							@Override
							public void onSucceed(Intent intent) {
								mCaseInfo.setGenotype(gene);
							}
						});
					}
					break;
				case R.string.text_group_intro:
					final String des = etContent.getText().toString().trim();
					// Sent regardless of currentFlag, again on the launching intent, so the
					// caller's extras go along with the new introduction.
					doUpdateGroupIntro(getIntent().putExtra(
							IntentExtras.clusterIntro, des), null);
					break;

				}
			}
		});
		// Returned view is placed in the title bar by initViews.
		return v;
	}

	/**
	 * 设置选项view显示
	 * 
	 * @param man
	 *            是否选中上方选项
	 */
	private void setSelectView(boolean man) {
		// Exactly one mark shows: true selects the top row and false the bottom row.
		ivTopSelect.setVisibility(man ? View.VISIBLE : View.GONE);
		ivBottomSelect.setVisibility(!man ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置选项view都不显示
	 */
	private void setSelectView() {
		// Neither mark shows; used when no stored value exists. Saving from this state records the
		// bottom option's value.
		ivTopSelect.setVisibility(View.GONE);
		ivBottomSelect.setVisibility(View.GONE);
	}

	/**
	 * A null data intent sends nothing and leaves the screen open. The reply closes the screen on
	 * success and failure alike, but no result is set, so the caller gets RESULT_CANCELED.
	 */
	private void doUpdatePersonalInfo(Intent data, SucceedCallback callback) {
		if (data != null) {
			showNetConnection();
			// Action string is the logic class name, a colon and the method name.
			data.setAction(PatientUserLogic.class.getName()
					+ ":doUpdatePatientInfo");
			// User id comes from UserInfoCache, not from the launching intent.
			data.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
			sendAction(data, new ActionCallback() {

				@Override
				public void callback(Intent data) {
					dissNetConnection();
					// Any status code other than the string "0", including a missing one, counts
					// as failure and shows the returned message.
					if ("0".equals(data
							.getStringExtra("business_status_code")) == false) {
						showToastShort(data
								.getStringExtra("business_status_msg"));
					} else {
						if (callback != null) {
							callback.onSucceed(data);
						}
					}
					// finishAnimotion follows finish so its overridePendingTransition applies to
					// this closing transition.
					finish();
					finishAnimotion();
				}

			});
		}
	}

	/**
	 * Same request and reply handling as doUpdatePersonalInfo, with the group-introduction action
	 * of PatientLogic.
	 */
	private void doUpdateGroupIntro(Intent data, SucceedCallback callback) {
		if (data != null) {
			showNetConnection();
			data.setAction(PatientLogic.class.getName() + ":doChangeGroupIntro");
			data.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
			sendAction(data, new ActionCallback() {

				@Override
				public void callback(Intent data) {
					dissNetConnection();
					if ("0".equals(data
							.getStringExtra("business_status_code")) == false) {
						showToastShort(data
								.getStringExtra("business_status_msg"));
					} else {
						if (callback != null) {
							callback.onSucceed(data);
						}
					}
					finish();
					finishAnimotion();
				}

			});
		}
	}

	/**
	 * Same request and reply handling as doUpdatePersonalInfo, with the group-name action of
	 * PatientLogic; no result is set for the caller.
	 */
	private void doUpdateGroupName(Intent data, SucceedCallback callback) {
		if (data != null) {
			showNetConnection();
			data.setAction(PatientLogic.class.getName() + ":doChangeGroupName");
			data.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
			sendAction(data, new ActionCallback() {

				@Override
				public void callback(Intent data) {
					dissNetConnection();
					if ("0".equals(data
							.getStringExtra("business_status_code")) == false) {
						showToastShort(data
								.getStringExtra("business_status_msg"));
					} else {
						if (callback != null) {
							callback.onSucceed(data);
						}
					}
					finish();
					finishAnimotion();
				}

			});
		}
	}

	/**
	 * Hook run only after a reply with status "0", before the screen closes. The case-history
	 * callbacks update mCaseInfo here, so the updated object is what doUpdateCaseHistory returns.
	 */
	interface SucceedCallback {
		void onSucceed(Intent data);
	}

	/**
	 * 修改健康档案
	 * 
	 * @param data
	 */
	private void doUpdateHealthArchive(Intent data, SucceedCallback callback) {
		// Sends the cached user id as both userId and ownerId. Only a successful reply sets
		// RESULT_OK with the reply intent as data; a failed reply finishes without a result.
		if (data != null) {
			showNetConnection();
			data.setAction(PatientUserLogic.class.getName()
					+ ":doUpdataHealthRecord");
			data.putExtra(IntentExtras.userId, UserInfoCache.getUserId());
			data.putExtra(IntentExtras.ownerId, UserInfoCache.getUserId());
			sendAction(data, new ActionCallback() {

				@Override
				public void callback(Intent data) {
					dissNetConnection();
					if ("0".equals(data
							.getStringExtra("business_status_code")) == false) {
						showToastShort(data.getStringExtra("business_status_msg"));
					} else {
						if (callback != null) {
							callback.onSucceed(data);
						}
						// Set after the callback, so any extras the callback adds to the reply,
						// such as docName, reach the caller.
						setResult(RESULT_OK, data);
					}
					finish();
					finishAnimotion();
				}
			});
		}
	}

	/**
	 * The case id comes from mCaseInfo when present. Otherwise it comes from the caseId extra,
	 * default 0, but only when c.e() is true. Unlike the other update methods, the user id is
	 * taken from the launching intent rather than UserInfoCache.
	 */
	private void doUpdateCaseHistory(Intent data, SucceedCallback callback) {
		if (data != null) {
			data.setAction(PatientUserLogic.class.getName()
					+ ":doUpdataCaseHistory");
			if (mCaseInfo != null) {
				data.putExtra(IntentExtras.caseId, mCaseInfo.getId());
			} else if (c.e()) {
				data.putExtra(IntentExtras.caseId,
						getIntent().getIntExtra(IntentExtras.caseId, 0));
			}
			data.putExtra(IntentExtras.userId,
					getIntent().getStringExtra(IntentExtras.userId));

			// The progress indicator is shown only after the request extras are complete, just
			// before sending.
			showNetConnection();
			sendAction(data, new ActionCallback() {

				@Override
				public void callback(Intent data) {
					dissNetConnection();
					if (!"0".equals(data
							.getStringExtra("business_status_code"))) {
						showToastShort(data.getStringExtra("business_status_msg"));
					} else {
						// When no case object came with the launching intent, the caseInfo extra
						// of a successful reply fills mCaseInfo before the callback runs and
						// before it is attached to the result.
						if (mCaseInfo == null) {
							mCaseInfo = (CaseHistoryInfo) data
									.getSerializableExtra(IntentExtras.caseInfo);
						}
						if (callback != null) {
							callback.onSucceed(data);
						}
					}
					// The case object is attached and the result is set whether or not the status
					// code was "0". The status extras stay in data for the caller to inspect.
					data.putExtra(IntentExtras.caseInfo, mCaseInfo);
					setResult(RESULT_OK, data);
					finish();
					finishAnimotion();
				}
			});
		}
	}

	/**
	 * 返回动画没有左右滑动
	 */
	@Override
	protected void onTitleBackPressed() {
		// The base class handles the title-bar back action; the fade runs after it.
		super.onTitleBackPressed();
		finishAnimotion();
	}

	/**
	 * Replaces the default exit animation with a fade. overridePendingTransition takes effect only
	 * right after finish or startActivity, which is why every caller runs it after the screen
	 * finishes.
	 */
	private void finishAnimotion() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.alpha_out);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first, then the fade is applied.
		super.onBackPressed();
		finishAnimotion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing etName also triggers its watcher, which hides the clear button.
		case R.id.btn_clear:
			if (etName != null) {
				etName.getText().clear();
			}
			break;
		// Tapping a row moves the single check mark to it; nothing is sent until Save is pressed.
		case R.id.rl_set_man:
			setSelectView(true);
			break;
		case R.id.rl_set_woman:
			setSelectView(false);
			break;
		}
	}
}
