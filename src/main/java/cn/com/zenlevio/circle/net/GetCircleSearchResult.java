/*
 * Searches one group's posts by title through tieBaSearch, 20 per page starting at beginIndex, and
 * parses a Result<CircleSearchResultBean>. FansNo comes from UserInfoCache.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.CircleSearchResultBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 资料搜索
 *
 */
public class GetCircleSearchResult extends BaseApi {
	private static GetCircleSearchResult instance = null;

	private GetCircleSearchResult(Context ctx) {
		super(ctx);
	}

	public static GetCircleSearchResult getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetCircleSearchResult(ctx);
		}
		return instance;
	}

	/**
	 * 获取 圈子帖子列表
	 * 
	 * @param groupId
	 *            圈子id
	 * @param title 搜索内容
	 * @param beginIndex 开始页码
	 * @param callback
	 */
	public void getData(String groupId,String title, int beginIndex,
			ApiCallback<CircleSearchResultBean> callback) {
		HashMap<String, String> params = getBaseParams( beginIndex);
		params.put("GroupId", groupId);
		// The title is put in the map as given; no URL encoding is done here, so any encoding is
		// left to the rest client's GET.
		params.put("Title", title );
		params.put("FansNo", UserInfoCache.getUserId());
		get(mixInterface("tieBaSearch"), params, new com.google.gson.reflect.TypeToken<Result<CircleSearchResultBean>>() {}.getType(), callback);

	}
}
