package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay mobile payment SDK's UPPayAssistEx. Billing stand-in: the
 * UnionPay payment control is not available, so the pay screen it starts (the given
 * activity class, com.unionpay.uppay.PayActivity) answers UNPAID ("fail"). Only a test's
 * own call to setPayResult may set another answer ("success" = paid, "cancel").
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	private static String payResult = "fail";

	/** For tests only: the pay_result the next payments are answered with. */
	public static void setPayResult(String result) {
		payResult = result;
	}

	public static String getPayResult() {
		return payResult;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
