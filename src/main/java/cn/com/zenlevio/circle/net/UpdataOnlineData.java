/*
 * Sends the cached FansNo and the caller's userType to queryOnLineFans and parses the reply as a
 * Result<UpdataOlineItem>. One instance is made lazily and shared, though the constructor is also
 * public.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.UpdataOlineItem;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 更新圈子在线学习提示状态
 *
 */
public class UpdataOnlineData extends BaseApi {
	private static UpdataOnlineData instance = null;

	public UpdataOnlineData(Context ctx) {
		super(ctx);
	}

	public static UpdataOnlineData getInstance(Context ctx) {
		if (instance == null) {
			instance = new UpdataOnlineData(ctx);
		}
		return instance;
	}

	public void getData( String userType, ApiCallback<UpdataOlineItem> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("FansNo", UserInfoCache.getUserId());
		// userType is passed through as given, without conversion.
		params.put("UserType", userType);
		get(mixInterface("queryOnLineFans"), params,new com.google.gson.reflect.TypeToken<Result<UpdataOlineItem>>() {}.getType(), callback);

	}
}
