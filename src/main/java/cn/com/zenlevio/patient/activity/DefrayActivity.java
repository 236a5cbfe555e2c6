/*
 * Payment screen for a consultation order: it reads the doctor, price and consult type from the
 * launching intent, shows them, then lets the user pay or, when the price is zero, apply without
 * paying. Payment requests go out as named actions through sendAction. The card path hands the
 * returned order number to the UnionPay plugin, and the result comes back in onActivityResult. The
 * wechatPay path builds a request from the returned parameters, and its result arrives as a
 * PayResultEvent on the EventBus. Either success leads to apply(), which submits the consultation
 * with the stored number and payType, returns the patient's case details to the caller and
 * finishes.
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

import cn.com.brisarex.event.PayResultEvent;
import cn.com.lorravel.patient.R;
import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.StorageUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.LoAlertDialog;
import cn.com.zenlevio.common.view.LoadingDialog;
import cn.com.zenlevio.logic.core.patient.PatientLogic;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

import com.c.a.a.g.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public class DefrayActivity extends BaseActivity implements  LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
    
    private View btnView;
	private Button btnAliPay,btnCardPay,btnChatPay,btnSend;
	private TextView tvName,tvDepartments,tvPrice,tvTime;
	private ImageView ivAvatar;
	private int type;
	private int pulsType;
	/**
	 * Created at field initialization, before onCreate runs; sendPayReq first passes it the app id
	 * and then the filled request.
	 */
	final com.c.a.a.g.a_2 msgApi = c.a(this, null);
	private String doctorId;
	/**
	 * Loader id taken from the class hash, so it is fixed within a process; initIntentData starts
	 * the loader with it and onStop destroys the same id.
	 */
	private final int LOADER_ID_CASE_HISTORY = LiverCaseHistory.class.hashCode();
	private LiverCaseHistory liverInfo;
	/**
	 * Holds the prepay id after sendPayReq or the order number after the card-code request, and
	 * apply sends whichever was set last as ORDER_NUMBER; it stays null on the free path.
	 */
	private String number;
	private final int  UNION_TYPE = 1;
	private final int WECHAT_TYPE = 2;
	/**
	 * Stays 0 until a payment path sets UNION_TYPE or WECHAT_TYPE, so a free application is sent
	 * with pay type 0.
	 */
	private int payType;
	private String time = "";
	private int price = 0;
	private LoadingDialog loadingDialog;
	private CaseHistoryInfo mCaseInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defray);
		// Order matters: initViews reads the type and price set here, and initData writes into the
		// views that initViews looks up.
		initIntentData();
		initViews();
		initData();
	}
	
	private void initIntentData(){
		// When c.e() is true the case record is read asynchronously, and liverInfo stays null
		// until onLoadFinished, which apply() checks; otherwise the serialized case must come in
		// the intent.
		if(android.support.v4.app.c.e()){
			getSupportLoaderManager().initLoader(LOADER_ID_CASE_HISTORY, null, this);
		}else{
			mCaseInfo = (CaseHistoryInfo) getIntent().getSerializableExtra(IntentExtras.CASE_HISTORY);
		}
		type = getIntent().getIntExtra(IntentExtras.CONSULT_TYPE, 0);
		doctorId = getIntent().getStringExtra(IntentExtras.USER_ID);
		price = getIntent().getIntExtra(IntentExtras.PRICE, 0);
	}
	
	private void initData(){
		// Paired with the unregister in onDestroy; payment results arrive through
		// onEventMainThread.
		EventBus.getDefault().register(this);
		// Type 1 and 2 match the case and phone titles and type 4 the clinic add-on; any other
		// value leaves time empty and the price and time views unset.
		if(type==4) {
			pulsType=getIntent().getIntExtra(IntentExtras.PLUS_TYPE, 0);
			time=getIntent().getStringExtra(IntentExtras.PLUS_TIME);
		} else if(type==1){
			time = getIntent().getStringExtra(IntentExtras.CONSULT_TIME);
		}else if(type==2){
			// For example START_TIME "09:00", END_TIME "10:00" and TIME_PERIOD 1 give
			// "09:00-10:00am"; a period of 0 adds no suffix.
			time = String.format("%s-%s", getIntent().getStringExtra(IntentExtras.START_TIME),getIntent().getStringExtra(IntentExtras.END_TIME));
			if(getIntent().getIntExtra(IntentExtras.TIME_PERIOD, 0)==1){
				time+="am";
			}else if(getIntent().getIntExtra(IntentExtras.TIME_PERIOD, 0)==2){
				time+="pm";
			}
		}
		String url = getIntent().getStringExtra(IntentExtras.AVATAR_URL);
        if(!TextUtils.isEmpty(url)){
        	// The stored url is relative and gets the image server prefix; the displayer rounds
        	// corners with a radius of 15 pixels.
        	DisplayImageOptions mOptions = new DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();
        	ImageLoader.getInstance().displayImage(UserInfoCache.getImageServerUrl()+url, ivAvatar, mOptions);
        }
		tvName.setText(getIntent().getStringExtra(IntentExtras.DOCTOR_NAME));
		tvDepartments.setText(getIntent().getStringExtra(IntentExtras.DEPARTMENT));
		if(type==1){
			tvPrice.setText(String.format("病历咨询费：%s元/次", price));
			tvTime.setText(String.format("咨询时间：%s ", time));
		}else if(type==2){
			tvPrice.setText(String.format("电话咨询费：%s元/次", price));
			tvTime.setText(String.format("咨询时间：%s ", time));
		}else if(type==4){
			tvPrice.setText(String.format("%s门诊加号费：%s元/次", MedicalDisplayUtils.getPlusTypeName(pulsType),price));
			tvTime.setText(String.format("门诊时间：%s ", time));
		}
	}
	
	private void initViews() {
		if(type==1){
			setTitle("病历咨询支付");
		}else if(type==2){
			setTitle("电话咨询支付");
		}else if(type==4){
			setTitle("门诊加号支付");
		}
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDepartments = (TextView) findViewById(R.id.tv_departments);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		btnView = findViewById(R.id.apply_linear);
		// A positive price shows the payment buttons; zero or less hides them and wires only
		// btnSend, which calls apply() directly without any payment.
		if(price>0){
			btnView.setVisibility(View.VISIBLE);
			btnChatPay = (Button) findViewById(R.id.btn_chat_pay);
			btnAliPay = (Button) findViewById(R.id.btn_alipay_pay);
			btnCardPay = (Button) findViewById(R.id.btn_card_pay);
			btnChatPay.setOnClickListener(this);
			btnAliPay.setOnClickListener(this);
			btnCardPay.setOnClickListener(this);
		}else{
			btnView.setVisibility(View.GONE);
			btnSend = (Button) findViewById(R.id.btn_send);
			btnSend.setOnClickListener(this);
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("请求支付,请稍候...");
		setWindowTitleRight(initRightView());
	}
	
	private View initRightView(){
    	View v = LayoutInflater.from(this).inflate(R.layout.title_right, null);
    	TextView mViewRight = (TextView) v.findViewById(R.id.tv_title_view);
    	mViewRight.setVisibility(View.VISIBLE);
    	mViewRight.setText(R.string.text_contact_service);
    	// The label is given the btn_more id so the shared onClick routes its taps to callService.
    	mViewRight.setId(R.id.btn_more);
    	mViewRight.setOnClickListener(this);
    	return v;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			// Same service call as the confirm button in showDialogCallService.
			callService(PatientLogic.class.getName() + ":doGetServiceTel", 4);
			break;
		case R.id.btn_send:
			apply();
			MobclickAgent.onEvent(this, "btn_free");
			break;
		case R.id.btn_chat_pay:
			wechatPay();
			MobclickAgent.onEvent(this, "btn_chat_pay");
			break;
		case R.id.btn_card_pay:
			NetWorkPayNumber();
			MobclickAgent.onEvent(this, "btn_card_pay");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Confirmation dialog for the service call; confirm runs callService and then dismisses, and
	 * cancel only dismisses.
	 */
	private void showDialogCallService(){
		final LoAlertDialog dialog = new LoAlertDialog(this);
		dialog.setContentView(R.layout.dialog_case_apect);
		TextView tName = (TextView) dialog.findViewById(R.id.dialog_tv_title_name);
		TextView tAge = (TextView) dialog.findViewById(R.id.dialog_tv_content);
		Button btnOK = (Button) dialog.findViewById(R.id.dialog_case_ok);
		Button btnCAl = (Button) dialog.findViewById(R.id.dialog_case_cancel);
		tName.setText(String.format("您是否要联系康途客服人员？"));
		tAge.setText(String.format("了解康途的支付流程吗？"));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callService(PatientLogic.class.getName() + ":doGetServiceTel", 4);
				dialog.dismiss();
			}
		});
		btnCAl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 微信支付
	 */
	private void wechatPay(){
		// Set before the request so that apply() reports this pay type when the success event
		// arrives later.
		payType = WECHAT_TYPE;
		loadingDialog.show();
		Intent intent = new Intent(PatientUserLogic.class.getName() + ":doWXPay");
    	intent.putExtra(IntentExtras.IP_ADDRESS, AppUtils.getIpAddress(this));
    	intent.putExtra(IntentExtras.USER_ID, doctorId);
    	intent.putExtra(IntentExtras.ORDER_TYPE, type);
    	if(4==type){
    		intent.putExtra(IntentExtras.PLUS_TYPE,pulsType);
    	}
    	sendAction(intent, new ActionCallback() {
			
			@Override
			public void callback(Intent intent) {
				sendPayReq(intent);
			}
		});
	}
	
	/**
	 * 讲后台得到的参数转化成对象
	 */
	private void sendPayReq(Intent intent) {
		com.c.a.a.f.a_2 req = new com.c.a.a.f.a_2();
		String appId = intent.getStringExtra(IntentExtras.APP_ID);
		String partnerId = intent.getStringExtra(IntentExtras.PARTNER_ID);
		// The prepay id is also kept in number so apply() can send it as the order number once the
		// result event reports success.
		String prepayId = number = intent.getStringExtra(IntentExtras.PREPAY_ID);
		String sign = intent.getStringExtra(IntentExtras.SIGN);
		String nonceStr = intent.getStringExtra(IntentExtras.NONCE_STR);
		String timeStamp = intent.getStringExtra(IntentExtras.TIME_STAMP);
		String packageStr = intent.getStringExtra(IntentExtras.PACKAGE_VALUE);
		msgApi.a(appId);
		req.a = appId;
		req.b = partnerId;
		req.c = prepayId;
		req.f = packageStr;
		req.d = nonceStr;
		req.e = timeStamp;
		req.g = sign;
		msgApi.a(req);
		// The loading dialog closes as soon as the request is handed off; the outcome is delivered
		// later through onEventMainThread.
		AppUtils.dismissLoading(loadingDialog);
	}
	
	/**
	 * 支付结果消息
	 */
	@EventHandler(ThreadMode.MainThread)
	public void onEventMainThread(PayResultEvent event){
		// Error code 0 counts as success and triggers apply(); FAIL and CANCEL only show a toast,
		// and any other code is ignored.
		if(event.getErrCode() == 0){
			 showToastLong("支付成功！");
			 apply();
		}else if(PayResultEvent.FAIL==event.getErrCode()){
			showToastLong("支付失败！");
		}else if(PayResultEvent.CANCEL==event.getErrCode()){
			showToastLong("取消了本次支付！");
		}
	}
	
	/**
	 * 银联支付
	 */
	private void NetWorkPayNumber(){
		loadingDialog.show();
		Intent intent = new Intent(PatientUserLogic.class.getName() + ":doGetDefrayCode");
    	intent.putExtra(IntentExtras.USER_ID, doctorId);
    	intent.putExtra(IntentExtras.ORDER_TYPE, type);
    	if(4==type){
    		intent.putExtra(IntentExtras.PLUS_TYPE,pulsType);
    	}
    	sendAction(intent, new ActionCallback() {
			
			@Override
			public void callback(Intent intent) {
				 // A business status code other than "0" ends the flow with the server's message;
				 // only on "0" does the order number reach pay().
				 if(!"0".equals(intent.getStringExtra("business_status_code"))){
			    		AppUtils.dismissLoading(loadingDialog);
			    		showToastShort(intent.getStringExtra("business_status_msg"));
			    	}else{
			    		number = intent.getStringExtra(IntentExtras.ORDER_NUMBER);
			    		pay(number);
			    	}
			}
		});
	}
	
	private void pay(String number){
		// Closed here for both outcomes, because the "0" branch of the callback leaves the dialog
		// open.
		AppUtils.dismissLoading(loadingDialog);
		// Set before the emptiness check, so payType is UNION_TYPE even when the request fails.
		payType = UNION_TYPE;
		if(TextUtils.isEmpty(number)){
			showToastShort("请求支付失败");
		}else{
			// Starts the plugin activity with the order number and a mode read by StorageUtils;
			// its outcome comes back through onActivityResult as a "pay_result" extra.
			com.unionpay.UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, number, StorageUtils.getUnionPayMode(this));
		}
	}
	
	/**
	 * 申请咨询
	 */
	private void apply() {
		Intent intent = new Intent(PatientUserLogic.class.getName() + ":doApplyConsulting");
		// Same source choice as in initIntentData; on the loader path, a load that has not yet
		// finished aborts with a toast before anything is sent.
		if(android.support.v4.app.c.e()){
			if(liverInfo==null){
				showToastShort("病历信息未加载，请稍后重试");
				return;
			}
			intent.putExtra(IntentExtras.CASE_ID, liverInfo.getCaseId());
		}else{
			intent.putExtra(IntentExtras.CASE_ID, mCaseInfo.getId());
		}
		intent.putExtra(IntentExtras.USER_ID, UserInfoCache.getUserId());
		intent.putExtra(IntentExtras.DOCTOR_ID, doctorId);
		intent.putExtra(IntentExtras.CONSULT_TYPE, type);
		intent.putExtra(IntentExtras.ORDER_NUMBER, number);
		intent.putExtra(IntentExtras.PAY_TYPE, payType);
		if(2==type){
			intent.putExtra(IntentExtras.START_TIME,
					getIntent().getStringExtra(IntentExtras.START_TIME));
			intent.putExtra(IntentExtras.TIME_PERIOD, getIntent()
					.getIntExtra(IntentExtras.TIME_PERIOD, 0));
			// Phone consultations always send a duration of 10.
			intent.putExtra(IntentExtras.consultDuration,10);
		}else if(4==type){
			intent.putExtra(IntentExtras.TIME_PERIOD, getIntent().getIntExtra(IntentExtras.TIME_PERIOD, 0));
			intent.putExtra(IntentExtras.PLUS_TYPE, pulsType);
			intent.putExtra(IntentExtras.PLUS_TIME, getIntent().getStringExtra(IntentExtras.PLUS_TIME));
		}
		sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent intent) {
				String code=intent.getStringExtra("business_status_code");
				// The request counts as accepted only when the status code is the string "0".
				if (!"0".equals(code)) {
					showToastShort(intent.getStringExtra("business_status_msg"));
				} else {
					if(android.support.v4.app.c.e()){
						// The reply intent itself gets the patient's name, gender, age, avatar and
						// history, with an empty history replaced by placeholder text, and goes
						// back to the caller as RESULT_OK.
						intent.putExtra(IntentExtras.REAL_NAME, liverInfo.getRealName());
						intent.putExtra(IntentExtras.GENDER, liverInfo.getGender());
						intent.putExtra(IntentExtras.AGE, liverInfo.getAge());
						intent.putExtra(IntentExtras.AVATAR, liverInfo.getAvatar());
						intent.putExtra(IntentExtras.HISTORY_DESC, TextUtils.isEmpty(liverInfo.getHistoryDes())?"未填写":liverInfo.getHistoryDes());
					}else{
						intent.putExtra(IntentExtras.REAL_NAME, mCaseInfo.getRealname());
						intent.putExtra(IntentExtras.GENDER, mCaseInfo.getGender());
						intent.putExtra(IntentExtras.AGE, mCaseInfo.getAge());
						intent.putExtra(IntentExtras.AVATAR, mCaseInfo.getHead());
						intent.putExtra(IntentExtras.HISTORY_DESC, TextUtils.isEmpty(mCaseInfo.getPrime()) ? "未填写" : mCaseInfo.getPrime());
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		});
	}
	
	/**
	 * 更新病历信息
	 */
	private void updateView(LiverCaseHistory lch){
		liverInfo = lch;
	}
	
	@Override
	protected void onActivityResult(int req, int resultCode,Intent data) {
		// Returns without any message when no data intent comes back.
		if(data==null){
			return;
		}
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		// Matching ignores case; only "success" calls apply(), and an unrecognized string shows
		// nothing.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			showToastLong(msg);
			apply();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			showToastLong(msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消了本次支付！";
			showToastLong(msg);
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Matches the register call in initData, so no payment event is delivered to this activity
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The case id comes from the launching intent, and the current user id is passed twice,
		// once for user_id and once for ower_id.
		String[] selectionArgs = { getIntent().getStringExtra(IntentExtras.CASE_ID), UserInfoCache.getUserId(), UserInfoCache.getUserId() };
		return new CursorLoader(this, DBUtils.getInstance(this).getUri(LiverCaseHistory.class), null, "case_id =? AND user_id =? AND ower_id =? ",	selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Only the first row is used; an empty or null cursor leaves liverInfo unchanged.
		if (cursor != null && cursor.moveToFirst()) {
			updateView(DBUtils.getInstance(this).getObjFromCursor(cursor, LiverCaseHistory.class));
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}
	
	@Override
	protected void onStop() {
		// Destroys the loader only on a real finish, keeping it across configuration changes so
		// the record need not be reloaded.
		if (this.isFinishing() && !this.isChangingConfigurations()) {
			getSupportLoaderManager().destroyLoader(LOADER_ID_CASE_HISTORY);
		}
		super.onStop();
	}
	
}
