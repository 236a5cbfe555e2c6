/*
 * Reports one view of item tId for the cached user by sending a GET to addTieBaViewCount, and
 * expects a Result<NothingBean> back. The single instance is created lazily and keeps the Context
 * passed first.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 增加浏览计数
 *
 */
public class AddTieBaViewCount extends BaseApi {
	private static AddTieBaViewCount instance;

	private AddTieBaViewCount(Context ctx) {
		super(ctx);
	}

	public static AddTieBaViewCount getInstance(Context ctx) {
		if (instance == null) {
			instance = new AddTieBaViewCount(ctx);
		}
		return instance;
	}

	public void AddViewCount(String tId,ApiCallback<NothingBean> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// FansNo is read from UserInfoCache on every call, not stored.
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("TId", tId);
		
		get(mixInterface("addTieBaViewCount"), params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);

	}
}
