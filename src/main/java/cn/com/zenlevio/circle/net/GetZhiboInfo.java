/*
 * Sends the cached FansNo and the caller's userType string to liveInfo and parses a
 * Result<LiveInfo>. The instance is shared lazily, but the constructor is public.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.LiveInfo;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 更新圈子直播提示状态
 * 
 */
public class GetZhiboInfo extends BaseApi {
	private static GetZhiboInfo instance = null;

	public GetZhiboInfo(Context ctx) {
		super(ctx);
	}

	public static GetZhiboInfo getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetZhiboInfo(ctx);
		}
		return instance;
	}

	public void getData( String userType, ApiCallback<LiveInfo> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("FansNo", UserInfoCache.getUserId());
		// userType goes into the map unchanged; a null stays null in the map.
		params.put("UserType", userType);
		get(mixInterface("liveInfo"), params,new com.google.gson.reflect.TypeToken<Result<LiveInfo>>() {}.getType(), callback);

	}
}
