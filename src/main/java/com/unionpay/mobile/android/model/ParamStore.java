/*
 * Keeps values of any kind in a map keyed by string; put adds or replaces an entry, and
 * getJsonObject returns null for a missing key or a non-JSONObject value.
 */
package com.unionpay.mobile.android.model;

import java.util.HashMap;

import org.json.JSONObject;

public class ParamStore {
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public JSONObject getJsonObject(String key) {
		Object value = values.get(key);
		if (value != null && value instanceof JSONObject) {
			return (JSONObject) value;
		} else {
			return null;
		}
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
