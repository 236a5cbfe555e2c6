package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the UnionPay SDK's pay screen. Billing stand-in: it takes the order (tn in
 * "paydata") and returns at once with "pay_result", which is "fail" for a missing order and
 * otherwise the answer set by com.unionpay.UPPayAssistEx (unpaid unless a test set it).
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("paydata");
		Intent data = new Intent();
		data.putExtra("pay_result", TextUtils.isEmpty(tn) ? "fail" : com.unionpay.UPPayAssistEx.getPayResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
