package com.c.a.a.g;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory (renamed com.c.a.a.g.c in this code).
 * Billing stand-in: WeChat itself is not available, so a pay request is answered like the
 * WeChat app would answer it, through the app's <package>.wxapi.WXPayEntryActivity, and the
 * answer is UNPAID (errCode -2, failed). Only a test's own call to setPayAnswer may set
 * another answer (0 = paid).
 */
public class c {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int TYPE_PAY = 5;

	private static int payAnswer = -2;

	/** For tests only: the errCode the next pay requests are answered with. */
	public static void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	public static a_2 a(Context context, String appId) {
		return new Api(context);
	}

	private static class Api implements a_2 {

		// Only stored here: the caller may still be unattached when it creates the api.
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean a(String appId) {
			return !TextUtils.isEmpty(appId);
		}

		@Override
		public boolean a(com.c.a.a.d.a_2 req) {
			if (!(req instanceof com.c.a.a.f.a_2)) {
				return false;
			}
			com.c.a.a.f.a_2 pay = (com.c.a.a.f.a_2) req;
			if (TextUtils.isEmpty(pay.a) || TextUtils.isEmpty(pay.c)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_TYPE, TYPE_PAY);
			intent.putExtra(EXTRA_ERR_CODE, payAnswer);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean a(Intent intent, b handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_TYPE, 0);
			com.c.a.a.d.b resp = new com.c.a.a.d.b() {
				@Override
				public int a() {
					return type;
				}
			};
			resp.a = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			handler.onResp(resp);
			return true;
		}
	}
}
