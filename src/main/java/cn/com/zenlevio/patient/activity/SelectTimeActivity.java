/*
 * Shows a doctor's phone-consultation hours as an 8-column grid for this week or next week, and
 * opens CallTimeManagementActivity for the slot the user taps. The hours are fetched once through
 * an action request, kept in infos, and pushed into DoctorTimeAdapter by whichever week tab is
 * active. A tapped grid position is turned into a column (the date) and a row (half-day flag and
 * start/end hour) before the next screen is opened for a result. onCreate must run initViews, then
 * initData, then setListener, because each step uses the fields the previous one assigned.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.c;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.view.GridDividerDecoration;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorTelOpenTimeInfo;
import cn.com.zenlevio.patient.adapter.ClinicTimeAdapter;
import cn.com.zenlevio.patient.adapter.DoctorTimeAdapter;

import java.util.ArrayList;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView mRecyclerView;
	private TextView thisWeek, nextWeek;
	private DoctorTimeAdapter mAdapter;
	/**
	 * Stays null until the hours request succeeds, so tab clicks before that leave the grid
	 * unchanged.
	 */
	private ArrayList<DoctorTelOpenTimeInfo> infos;
	private final int REQUEST_CODE_CALL = 1002;
	/**
	 * Used both as the GridLayoutManager span count and to decode positions in the click handler,
	 * so the two always agree.
	 */
	private final int MAX_COLUMN = 8;
	private CaseHistoryInfo mCaseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		initViews();
		initData();
		setListener();
	}

	private void setListener() {
		mAdapter.setOnItemClickListener(new ClinicTimeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// Decodes the flat adapter position into grid coordinates, e.g. position 19 gives
				// column 3 and row 2.
				int column = position % MAX_COLUMN;
				int row = position / MAX_COLUMN;
				Intent intent = new Intent(SelectTimeActivity.this, CallTimeManagementActivity.class);
				intent.putExtra(IntentExtras.doctorId, getIntent().getStringExtra(IntentExtras.doctorId));
				intent.putExtra(IntentExtras.date, mAdapter.getDateOfWeek(column));
				intent.putExtra(IntentExtras.amPm, getAmPm(row));
				// Rows 0–16 start at row+7 (row 0 is "7:00", row 16 is "23:00"), rows 17–24 wrap
				// to row-17 ("0:00" to "7:00"), and higher rows send null; the end hour is always
				// one more, so row 2 is "9:00"–"10:00" and row 18 is "1:00"–"2:00".
				intent.putExtra(IntentExtras.startTime,
						row > 24 ? null : (row < 17 ? (row + 7) + ":00" : (row - 17) + ":00"));
				intent.putExtra(IntentExtras.endTime,
						row > 24 ? null : (row < 17 ? (row + 8) + ":00" : (row - 16) + ":00"));
				intent.putExtra(IntentExtras.caseInfo, mCaseInfo);
				startActivityForResult(intent, REQUEST_CODE_CALL);
			}
		});
	}

	private int getAmPm(int row) {
		// Rows 0–4 (start hours 7:00–11:00) give 1, rows 5–16 (12:00–23:00) give 2, and every
		// later row falls back to 1.
		return row < 5 ? 1 : row > 4 && row < 17 ? 2 : 1;
	}

	private void initData() {
		mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.caseInfo);
		String doctorId = getIntent().getStringExtra(IntentExtras.doctorId);
		String doctorName = getIntent().getStringExtra(IntentExtras.doctorName);
		if (!TextUtils.isEmpty(doctorName)) {
			// The title uses only the first character of the doctor's name.
			setTitle(String.format("%s医生电话咨询", doctorName.charAt(0)));
		}

		mAdapter = new DoctorTimeAdapter(this);
		// The span count must match MAX_COLUMN for the position decoding in setListener to hit the
		// right cell.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, MAX_COLUMN));
		mRecyclerView.addItemDecoration(new GridDividerDecoration(this));
		mRecyclerView.setAdapter(mAdapter);

		Intent intent = new Intent(PatientUserLogic.class.getName() + ":doDiscoverDoctorsCallHours");
		intent.putExtra(IntentExtras.doctorId, doctorId);
		sendAction(intent, new ActionCallback() {


			@Override
			public void callback(Intent intent) {
				String resultCode = intent.getStringExtra("business_status_code");
				// Any status other than "0", including a missing one, shows the returned message
				// and leaves infos null.
				if (!"0".equals(resultCode)) {
					showToastShort(intent.getStringExtra("business_status_msg"));
					return;
				}
				infos = (ArrayList<DoctorTelOpenTimeInfo>) intent.getSerializableExtra(IntentExtras.timeInfos);
				// The first load fills the grid with setEndTimeData, the same call the this-week
				// tab makes.
				mAdapter.setEndTimeData(infos);
			}
		});
	}

	private void initViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_time);
		thisWeek = (TextView) findViewById(R.id.tv_this_week);
		nextWeek = (TextView) findViewById(R.id.tv_next_week);
		String thisMonday = String.format("本周%s", c.
				c(c.f(), "1"));
		String nextMonday = String.format("下周%s", c
				.i());
		thisWeek.setText(thisMonday);
		nextWeek.setText(nextMonday);
		// Both tabs send their clicks to onClick, which switches on the view id.
		thisWeek.setOnClickListener(this);
		nextWeek.setOnClickListener(this);
	}

	/**
	 * 设置周切换显示
	 *
	 * @param isWeek 本周为true，否则为false
	 */
	private void setWeekStyle(boolean isWeek) {
		// Exactly one tab gets the highlighted background and dark text; the other gets white and
		// gray.
		if (isWeek) {
			thisWeek.setTextAppearance(this, R.style.common_text_body_black1);
			thisWeek.setBackgroundResource(R.drawable.btn_select_week_bg);
			nextWeek.setTextAppearance(this, R.style.common_text_body_gray1);
			nextWeek.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			thisWeek.setTextAppearance(this, R.style.common_text_body_gray1);
			thisWeek.setBackgroundColor(getResources().getColor(R.color.white));
			nextWeek.setTextAppearance(this, R.style.common_text_body_black1);
			nextWeek.setBackgroundResource(R.drawable.btn_select_week_bg);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_this_week:
				setWeekStyle(true);
				// Both tabs reuse the same infos list; only the adapter method differs.
				if (infos != null)
					mAdapter.setEndTimeData(infos);
				break;
			case R.id.tv_next_week:
				setWeekStyle(false);
				if (infos != null)
					mAdapter.setBeginTimeData(infos);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except RESULT_CANCELED passes data back and closes this screen.
		if (resultCode != RESULT_CANCELED) {
			if (REQUEST_CODE_CALL == requestCode) {
				// The child's own result code is replaced with RESULT_OK, while its data is passed
				// on unchanged.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
