/*
 * Receives a response through onResp, logs it, wraps it in a PayResultEvent posted on the default
 * EventBus and then finishes. onCreate and onNewIntent both pass the current intent and this
 * activity to api.a, so an instance that is already running also handles newly delivered intents.
 */
package cn.com.brisarex.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.brisarex.event.PayResultEvent;
import cn.com.lorravel.patient.R;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.activity.BaseActivity;

import com.c.a.a.g.b;
import com.c.a.a.g.c;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果返回事件
 */
public abstract class WXPayEntrySupportActivity extends BaseActivity implements b {
	
	private static final String TAG = WXPayEntrySupportActivity.class.getSimpleName();
	
    private com.c.a.a.g.a_2 api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay_result);
		api = c.a(this, "YOUR_WECHAT_APP_ID");
		api.a(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return this intent rather than the one that first
		// created the activity.
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void onReq(com.c.a.a.d.a_2 req) {}

	@Override
	public void onResp(com.c.a.a.d.b resp) {
		Logger.debug(TAG, "onPayFinish, errCode = " + resp.a);
		//发送支付结果事件
		PayResultEvent event = new PayResultEvent();
		//如果不是支付返回结果，errCode的值默认为0，即成功
		if(resp.a() == 5) { //支付结果
			// Any other response leaves the event's code at its initial 0, and the event is still
			// posted before finish.
			event.setErrCode(resp.a);
		}
	    EventBus.getDefault().post(event);
	    finish();
	}
	
}
