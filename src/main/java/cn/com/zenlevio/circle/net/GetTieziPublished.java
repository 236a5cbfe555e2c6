/*
 * Lists the posts of whichever user fansNo names, 20 per page, through queryMyTieBa, and parses a
 * Result<TieziPublishedBean>. Unlike the other requests here, FansNo comes from the caller, not
 * UserInfoCache.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziPublishedBean;

import java.util.HashMap;

/**
 * GetTieziPublished 楼主 发布的帖子
 *
 */
public class GetTieziPublished extends BaseApi {
	private static GetTieziPublished instance = null;

	private GetTieziPublished(Context ctx) {
		super(ctx);
	}

	public static GetTieziPublished getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetTieziPublished(ctx);
		}
		return instance;
	}

	public void getData(int beginIndex, String fansNo , ApiCallback<TieziPublishedBean> callback) {
		HashMap<String, String> params = getBaseParams( beginIndex);
		params.put("FansNo", fansNo);
		get(mixInterface("queryMyTieBa"), params, new com.google.gson.reflect.TypeToken<Result<TieziPublishedBean>>() {}.getType(), callback);

	}
}
