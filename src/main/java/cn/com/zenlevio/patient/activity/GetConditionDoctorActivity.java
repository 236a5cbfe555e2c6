/*
 * Lets a patient filter doctors by department or disease, hospital area, title and price order,
 * and shows the matching doctors in a paged pull-to-refresh list. Each of the four filter buttons
 * toggles a drop-down fragment. A button press flips isColor and records the pressed button in
 * view, and the fragment listeners read view to decide which filter field the chosen entry sets.
 * The "start screening" title button, pull-to-refresh and load-more all send a doFilterDoctor
 * action carrying the current filters and currPage, and the reply callback fills the adapter and
 * advances currPage. Tapping a row opens DoctorInfoActivity for that doctor.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.circle.widget.AbOnListViewListener;
import cn.com.zenlevio.circle.widget.AbPullListView;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.patient.PatientGetConditionDoctorReqMsg;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorSearchInfo;
import cn.com.zenlevio.patient.view.MenuItem;
import cn.com.zenlevio.patient.view.MenuViewOnSelectListener;
import cn.com.zenlevio.patient.view.PriceMenuFragment;
import cn.com.zenlevio.patient.view.SelectMenuFragment;
import cn.com.zenlevio.patient.view.SelectMenuViewListener;
import cn.com.zenlevio.patient.view.TitleMenuFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetConditionDoctorActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Starts empty in initData; only the request callbacks clear or append to it.
	 */
	private ConditionAdapterJavaBean adapter;
	/**
	 * Each menu fragment field is non-null exactly while its menu is added; the show methods use
	 * that to choose between adding and removing.
	 */
	private SelectMenuFragment selectMenuFragment = null;
	private TitleMenuFragment searchMenuFragment = null;
	private PriceMenuFragment priceMenuFragment = null;
	/**
	 * Filled once by initRankItems on the first title click; the temp lists below are likewise
	 * built on first use and reused afterwards.
	 */
	private ArrayList<MenuItem> RankItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> tempRankItems = null;
	private ArrayList<MenuItem> tempPriceItems = null;
	private ArrayList<MenuItem> tempEntityItems = null;
	private Button btnEntity = null;
	private Button btnHospital = null;
	private Button btnTitle = null;
	private Button btnPrice = null;
	private AbPullListView mListView = null;
	/**
	 * nextPage holds the PAGE_SIZE extra of the last successful reply (0 when absent), and
	 * load-more runs only when it equals 1; currPage is the page number the next request sends.
	 */
	private int nextPage = 0;
	private int currPage = 1;
	/**
	 * An empty disease or area and a title or price of -1 mean "not chosen". Picking "全部" stores
	 * "all" or 0 instead, so it still counts as a chosen condition for the start button.
	 */
	private String disease = "";
	private String area = "";
	private int title = -1;
	private int price = -1;
	/**
	 * Flips on every setButtonColor call; true means the next pressed button is highlighted and
	 * its menu opened.
	 */
	boolean isColor = true;
	/**
	 * Last button passed to setButtonColor; the listeners and showFragmentMenuPrice switch on its
	 * id, so a button must be pressed before any menu opens.
	 */
	private View view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_condition_doctor);
		initView();
		initData();

	}

	private View initRightView() {
		View rightView = LayoutInflater.from(this).inflate(R.layout.title_right,
				null);
		final TextView text = (TextView) rightView
				.findViewById(R.id.tv_title_view);
		text.setVisibility(View.VISIBLE);
		text.setText(R.string.start_screening);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new search starts again from page 1, so the callback clears the old results
				// before adding the new ones.
				currPage = 1;
				// Searching is refused only when all four filters are unset.
				if (TextUtils.isEmpty(disease) && TextUtils.isEmpty(area)
						&& title < 0 && price < 0) {
					showToastShort("请选择查询条件");
				} else {
					NetWorkGetDoctorList(20);
				}
				MobclickAgent.onEvent(GetConditionDoctorActivity.this,
						"get_doctor_conditio");
			}
		});
		return rightView;
	}

	private void initView() {
		setTitle("按条件筛选");
		mListView = (AbPullListView) findViewById(R.id.lv_contacts);
		btnEntity = (Button) findViewById(R.id.select_entity);
		btnHospital = (Button) findViewById(R.id.select_hospital);
		btnTitle = (Button) findViewById(R.id.select_title);
		btnPrice = (Button) findViewById(R.id.select_price);
		btnEntity.setOnClickListener(this);
		btnHospital.setOnClickListener(this);
		btnTitle.setOnClickListener(this);
		btnPrice.setOnClickListener(this);
		setWindowTitleRight(initRightView());
		mListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh resets to page 1 so the reply replaces the list instead of appending to
				// it.
				currPage = 1;
				NetWorkGetDoctorList(20);
			}

			@Override
			public void onLoadMore() {
				// After a first reply with PAGE_SIZE 1, currPage is 2, so load-more requests page
				// 2; any other PAGE_SIZE just stops the footer.
				if (nextPage == 1
						&& currPage > 0) {
					NetWorkGetDoctorList(20);
				} else {
					mListView.stopLoadMore();
				}
			}
		});
	}

	private void initData() {
		adapter = new ConditionAdapterJavaBean(this,
				R.layout.layout_search_doctor_item,
				new ArrayList<DoctorSearchInfo>());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one ahead of the adapter index, so row n reads adapter item
				// n-1.
				DoctorSearchInfo item = (DoctorSearchInfo) adapter.getItem(position - 1);
				Intent tent = new Intent(GetConditionDoctorActivity.this,
						DoctorInfoActivity.class);
				tent.putExtra(IntentExtras.USER_ID, item.getUid());
				tent.putExtra(IntentExtras.FROM_TYPE, 4);
				startActivity(tent);
			}
		});
	}

	/**
	 * Toggles the title menu; opening it resets title to -1 until an entry is chosen, and the
	 * listener calls this with null only to close it.
	 */
	public void showFragmentMenuSearch(ArrayList<MenuItem> data) {
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
				R.anim.short_menu_pop_out);
		if (searchMenuFragment == null) {
			searchMenuFragment = TitleMenuFragment.getInstance();
			searchMenuFragment.setMenuItems(data);
			searchMenuFragment
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());

			fragmentTransaction.add(R.id.liner_layout, searchMenuFragment);
			title = -1;
		} else {
			fragmentTransaction.remove(searchMenuFragment);
			searchMenuFragment = null;

		}
		fragmentTransaction.commit();
	}

	/**
	 * Type 1 clears disease and type 2 clears area on opening; the listener's call with type 0
	 * always hits the remove branch because the fragment is open.
	 */
	public void showFragmentMenu(int type) {
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
				R.anim.short_menu_pop_out);
		if (selectMenuFragment == null) {
			selectMenuFragment = SelectMenuFragment.getInstance();
			selectMenuFragment.setType(type);
			selectMenuFragment
					.setSelectMenuViewListener(new NMSelectMenuViewOnSelectListener());

			fragmentTransaction.add(R.id.liner_layout, selectMenuFragment);
			if (type == 1) {
				disease = "";
			} else if (type == 2) {
				area = "";
			}
		} else {

			fragmentTransaction.remove(selectMenuFragment);
			selectMenuFragment = null;
		}
		fragmentTransaction.commit();
	}

	/**
	 * Shared by the price button and, when c.e() returns true, the department button, which passes
	 * the department list instead of the price list.
	 */
	public void showFragmentMenuPrice(ArrayList<MenuItem> data) {
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
				R.anim.short_menu_pop_out);
		if (priceMenuFragment == null) {
			priceMenuFragment = PriceMenuFragment.getInstance();
			priceMenuFragment.setMenuItems(data);
			priceMenuFragment
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			fragmentTransaction.add(R.id.liner_layout, priceMenuFragment);
			// Opening from the department button resets disease; otherwise it resets price.
			if (view.getId() == R.id.select_entity) {
				disease = "";
			} else {
				price = -1;
			}
		} else {
			fragmentTransaction.remove(priceMenuFragment);
			priceMenuFragment = null;

		}
		fragmentTransaction.commit();
	}

	private void NetWorkGetDoctorList() {
		showNetConnection();
		Intent intent = new Intent(PatientUserLogic.class.getName()
				+ ":doGetConditionDoctorList");
		PatientGetConditionDoctorReqMsg reqMsg = new PatientGetConditionDoctorReqMsg();
		if (!TextUtils.isEmpty(disease)) {
			reqMsg.setDisease(disease);
		}
		if (!TextUtils.isEmpty(area)) {
			reqMsg.setArea(area);
		}
		if (title != -1) {
			reqMsg.setTitle(title);
		}
		if (price != -1) {
			reqMsg.setPrice(price);
		}

		intent.putExtra(IntentExtras.REQ_MSG, reqMsg);
		sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				mListView.stopRefresh();
				if ("0".equals(intent
						.getStringExtra("business_status_code"))) {
					ArrayList<DoctorSearchInfo> list = (ArrayList<DoctorSearchInfo>) intent
							.getSerializableExtra(IntentExtras.RESULT_LIST);
					adapter.clear();
					if (list != null && list.size() > 0) {
						adapter.addAll(list);
					} else {
						showToastShort("没有符合条件的医生");
					}

				} else {
					adapter.clear();
					showToastShort(intent
							.getStringExtra("business_status_msg"));
				}
				dissNetConnection();
			}
		});
	}

	/**
	 * Sends all four filters, even unset ones, plus currPage and the page size (always 20 here) to
	 * PatientUserLogic's doFilterDoctor action.
	 */
	private void NetWorkGetDoctorList(int pageSize) {
		showNetConnection();
		Intent intent = new Intent(PatientUserLogic.class.getName()
				+ ":doFilterDoctor");
		intent.putExtra(IntentExtras.DISEASE, disease);
		intent.putExtra(IntentExtras.AREA, area);
		intent.putExtra(IntentExtras.TITLE, title);
		intent.putExtra(IntentExtras.PRICE, price);
		intent.putExtra(IntentExtras.CURRENT_PAGE, currPage);
		intent.putExtra(IntentExtras.PAGE_SIZE, pageSize);
		sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				mListView.stopRefresh();
				// Both indicators stop whatever the outcome, so the list never stays stuck
				// loading.
				mListView.stopLoadMore();
				if ("0".equals(intent
						.getStringExtra("business_status_code"))) {
					ArrayList<DoctorSearchInfo> list = (ArrayList<DoctorSearchInfo>) intent
							.getSerializableExtra(IntentExtras.RESULT_LIST);
					nextPage = intent.getIntExtra(IntentExtras.PAGE_SIZE, 0);
					// Only page 1 clears the adapter; later pages append, and currPage advances
					// once per successful reply.
					if (currPage == 1) {
						adapter.clear();
					}
					currPage = currPage + 1;
					if (list != null && list.size() > 0) {
						adapter.addAll(list);
					} else {
						showToastShort("没有符合条件的医生");
					}

				} else {
					// On failure the list is kept and currPage does not advance, so the next
					// load-more asks for the same page again.
					showToastShort(intent
							.getStringExtra("business_status_msg"));
				}
				dissNetConnection();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch so view is set before any show method reads it.
		setButtonColor(v, isColor);
		switch (v.getId()) {
		case R.id.select_entity:
			// When c.e() returns true, the department choice comes from the local department table
			// through the price-style fragment; otherwise from the select fragment of type 1.
			if (c.e()) {
				// An empty list is rebuilt on each press, so an empty department query is retried
				// next time.
				if (tempEntityItems == null || tempEntityItems.size() <= 0) {
					initTempEntityItems();
				}
				showFragmentMenuPrice(tempEntityItems);
			} else {
				showFragmentMenu(1);
			}
			break;
		case R.id.select_hospital:
			showFragmentMenu(2);
			break;
		case R.id.select_title:
			if (RankItems == null || RankItems.size() <= 0) {
				initRankItems();
			}
			showFragmentMenuSearch(RankItems);
			break;
		case R.id.select_price:
			if (tempPriceItems == null || tempPriceItems.size() <= 0) {
				initTempPriceItems();
			}
			showFragmentMenuPrice(tempPriceItems);
			break;
		}
	}

	/**
	 * A true flag highlights the pressed button in blue and disables the other three, so only that
	 * button can be pressed again to close its menu; a false flag grays it and re-enables all
	 * four. Each call also inverts the flag, so presses alternate between open and close.
	 */
	private void setButtonColor(View v, boolean b) {
		isColor = !b;// 每次点击实现颜色变化
		view = v;
		if (b) {
			((Button) v).setTextColor(getResources().getColor(R.color.white));
			v.setBackgroundResource(R.drawable.button_bg_blue);

			switch (v.getId()) {
			case R.id.select_entity:
				btnEntity.setEnabled(true);
				btnHospital.setEnabled(false);
				btnTitle.setEnabled(false);
				btnPrice.setEnabled(false);
				break;
			case R.id.select_hospital:
				btnEntity.setEnabled(false);
				btnHospital.setEnabled(true);
				btnTitle.setEnabled(false);
				btnPrice.setEnabled(false);
				break;
			case R.id.select_title:
				btnEntity.setEnabled(false);
				btnHospital.setEnabled(false);
				btnTitle.setEnabled(true);
				btnPrice.setEnabled(false);
				break;
			case R.id.select_price:
				btnEntity.setEnabled(false);
				btnHospital.setEnabled(false);
				btnTitle.setEnabled(false);
				btnPrice.setEnabled(true);
				break;
			default:
				btnEntity.setEnabled(true);
				btnHospital.setEnabled(true);
				btnTitle.setEnabled(true);
				btnPrice.setEnabled(true);
				break;
			}
		} else {
			((Button) v).setTextColor(getResources().getColor(
					R.color.color_text_body));
			v.setBackgroundResource(R.drawable.button_bg_gray);
			btnEntity.setEnabled(true);
			btnHospital.setEnabled(true);
			btnTitle.setEnabled(true);
			btnPrice.setEnabled(true);
		}
	}

	/**
	 * Builds a single top-level "级别" item whose children are the five title labels, "全部" first.
	 */
	private void initRankItems() {
		String[] ranks = { "全部", "住院医师", "主治医师", "副主任医师", "主任医师" };
		for (int i = 0; i <= 0; i++) {
			tempRankItems = new ArrayList<MenuItem>();
			for (int j = 0; j < 5; j++) {
				tempRankItems.add(new MenuItem(false, ranks[j], null));
			}
			RankItems.add(new MenuItem(true, "级别", tempRankItems));
		}
	}

	/**
	 * These labels are later turned into a sort code by MedicalDisplayUtils.toPriceSortCode; "全部"
	 * stores 0 instead.
	 */
	private void initTempPriceItems() {
		String[] prices = { "全部", "病历咨询价格从高到低", "病历咨询价格从低到高", "电话咨询价格从高到低",
				"电话咨询价格从低到高" };
		tempPriceItems = new ArrayList<MenuItem>();
		for (int i = 0; i < 5; i++) {

			tempPriceItems.add(new MenuItem(false, prices[i], null));
		}

	}

	/**
	 * Collects the names of Department rows whose pCode is "0", in cursor order; a null cursor
	 * gives an empty list.
	 */
	private void initTempEntityItems() {

		Cursor cusor = getContentResolver().query(
				DBUtils.getInstance(this).getUri(Department.class),
				null,
				"pCode =? ",
				new String[] { "0" }, null);
		List<String> types = new ArrayList<String>();
		while (cusor != null && cusor.moveToNext()) {
			Department obj = DBUtils.getInstance(this).getObjFromCursor(cusor,
					Department.class);
			types.add(obj.getName());
		}
		if (cusor != null) {
			cusor.close();
		}
		String[] prices = types.toArray(new String[types.size()]);
		tempEntityItems = new ArrayList<MenuItem>();
		for (int i = 0; i < prices.length; i++) {
			tempEntityItems.add(new MenuItem(false, prices[i], null));
		}

	}

	/**
	 * Binds a DoctorSearchInfo to a row: avatar, name, hospital, title text and the two
	 * consultation fees.
	 */
	class ConditionAdapterJavaBean extends JavaBeanBaseAdapter {
		public ConditionAdapterJavaBean(Context context, int layoutId,
				List<?> dataList) {
			super(context, layoutId, dataList);
		}

		@Override
		protected void bindView(int position, JavaBeanViewHolder viewHolder,
				Object item) {
			ImageView ivLogo = (ImageView) viewHolder
					.findCachedView(R.id.iv_avatar);
			TextView tvName = (TextView) viewHolder.findCachedView(R.id.tv_name);
			TextView tvHospital = (TextView) viewHolder
					.findCachedView(R.id.tv_hospital);
			TextView tvLevel = (TextView) viewHolder
					.findCachedView(R.id.tv_level);
			TextView tvDiagnosisFee = (TextView) viewHolder
					.findCachedView(R.id.tv_case_history);
			TextView tvCalFee = (TextView) viewHolder
					.findCachedView(R.id.tv_call_history);
			DoctorSearchInfo info = (DoctorSearchInfo) item;
			// An empty head path shows the default avatar; otherwise the image is loaded from the
			// cached image address plus the head path.
			if (TextUtils.isEmpty(info.getHead())) {
				ivLogo.setImageResource(R.drawable.default_avatar);
			} else {
				ImageLoader.getInstance().displayImage(
						UserInfoCache.getImgAddress() + info.getHead(),
						ivLogo);
			}
			tvName.setText(info.getName());
			tvHospital.setText(info.getHospital());
			tvLevel.setText(MedicalDisplayUtils.toDoctorTitleText(info
					.getTitle()));
			// Each fee is inserted as-is in front of its unit text, for example a case fee of 30
			// gives "30元/病历咨询".
			tvDiagnosisFee.setText(String.format("%s元/病历咨询",
					info.getCaseFee()));
			tvCalFee.setText(String.format("%s元/电话咨询", info.getTelFee()));
		}
	}

	/**
	 * Handles picks from the select fragment: stores the text into disease or area according to
	 * the pressed button, then closes the menu.
	 */
	class NMSelectMenuViewOnSelectListener implements SelectMenuViewListener {
		@Override
		public void getValue(String text) {

			Toast.makeText(GetConditionDoctorActivity.this.getApplicationContext(),
					"" + text.toString(), 1000).show();
			// Passing false grays the button, re-enables all four and sets isColor back to true
			// for the next press.
			setButtonColor(view, false);
			switch (view.getId()) {
			case R.id.select_entity:
				disease = text;
				break;
			case R.id.select_hospital:
				// "全部医院" is stored as "all" so it still counts as a chosen area.
				if ("全部医院".equals(text)) {
					area = "all";
				} else {
					area = text;
				}
				break;
			default:
				break;
			}
			if (selectMenuFragment != null) {
				showFragmentMenu(0);
			}
		}

	}

	/**
	 * Handles picks from the title and price-style fragments: closes whichever is open, then maps
	 * the picked label to a filter value.
	 */
	class NMCascadingMenuViewOnSelectListener implements MenuViewOnSelectListener {
		@Override
		public void getValue(MenuItem menuItem) {

			// The price-style fragment is checked first; both are closed through their show
			// methods, which remove an open fragment.
			if (priceMenuFragment != null) {
				showFragmentMenuPrice(null);
			} else if (searchMenuFragment != null) {
				showFragmentMenuSearch(null);
			}
			Toast.makeText(GetConditionDoctorActivity.this.getApplicationContext(),
					"" + menuItem.toString(), 1000).show();
			setButtonColor(view, false);
			// The department case appears here too, because with c.e() true the department list is
			// shown in the price-style fragment.
			switch (view.getId()) {
			case R.id.select_entity:
				if ("全部".equals(menuItem.toString())) {
					disease = "all";
				} else {
					disease = menuItem.toString();
				}
				break;
			case R.id.select_hospital:
				if ("全部医院".equals(menuItem.toString())) {
					area = "all";
				} else {
					area = menuItem.toString();
				}
				break;
			case R.id.select_title:
				// "全部" stores 0, unlike -1, so the start button treats it as chosen; other labels
				// become MedicalDisplayUtils title codes.
				if ("全部".equals(menuItem.toString())) {
					title = 0;
				} else {
					title = MedicalDisplayUtils.toDoctorTitleCode(menuItem
							.toString());
				}
				break;
			case R.id.select_price:
				if ("全部".equals(menuItem.toString())) {
					price = 0;
				} else {
					price = MedicalDisplayUtils.toPriceSortCode(menuItem
							.toString());
				}
				break;
			default:
				break;
			}
		}
	}

}
