package com.unionpay.mobile.android.utils;

import org.json.JSONObject;

/**
 * Stand-in for the UnionPay SDK's JSON helper (the SDK is not available).
 */
public class JsonUtils {

	/** The key's value as a string, or "" when the object or key is missing. */
	public static String getString(JSONObject json, String key) {
		return json == null ? "" : json.optString(key, "");
	}
}
