/*
 * Fetches data for the cached user from quanzi, sending UserType as text, and parses a
 * Result<QuanziBean>. No paging parameters are sent.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.QuanziBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

public class GetQuanziHomePage extends BaseApi {
	private static GetQuanziHomePage instance = null;

	private GetQuanziHomePage(Context ctx) {
		super(ctx);
	}

	public static GetQuanziHomePage getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetQuanziHomePage(ctx);
		}
		return instance;
	}

	/**
	 * UserType is sent as decimal text, so 2 becomes "2".
	 */
	public void getData(int UserType, ApiCallback<QuanziBean> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("UserType", UserType+"");
		get(mixInterface("quanzi"), params, new com.google.gson.reflect.TypeToken<Result<QuanziBean>>() {}.getType(), callback);

	}
}
