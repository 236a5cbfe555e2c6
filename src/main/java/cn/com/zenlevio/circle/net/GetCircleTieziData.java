/*
 * Loads a post's details through queryTieById. It sends TId, ShowType as text and the cached
 * FansNo, plus paging from getBaseParams, and parses a Result<TieziDetailsManager>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziDetailsManager;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 帖子 详情
 * 
 */
public class GetCircleTieziData extends BaseApi {
	private static GetCircleTieziData instance = null;

	/**
	 * The constructor is public, so instances can also be made outside getInstance.
	 */
	public GetCircleTieziData(Context ctx) {
		super(ctx);
	}

	public static GetCircleTieziData getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetCircleTieziData(ctx);
		}
		return instance;
	}

	public void getData( String tId, int showType
			, int beginIndex,ApiCallback<TieziDetailsManager> callback) {
		HashMap<String, String> params = getBaseParams(beginIndex);
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("ShowType" , showType+"");
		params.put("TId", tId);
		get(mixInterface("queryTieById"), params, new com.google.gson.reflect.TypeToken<Result<TieziDetailsManager>>() {}.getType(), callback);

	}
}
