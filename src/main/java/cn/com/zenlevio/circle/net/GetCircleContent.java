/*
 * Fetches one page of a group's posts, filtered by label, from groupIndex and parses a
 * Result<GroupIndexBean>. getBaseParams supplies BeginIndex and a page size of 20, and then
 * FansNo, GroupId, AllType and LId are added.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.GroupIndexBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 群,圈子主页--里面的帖子内容根据标签过滤
 *
 */
public class GetCircleContent extends BaseApi {
	private static GetCircleContent instance = null;

	private GetCircleContent(Context ctx) {
		super(ctx);
	}

	public static GetCircleContent getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetCircleContent(ctx);
		}
		return instance;
	}
	/**
	 * 获取 圈子帖子内容列表
	 * @param groupId	圈子id
	 * @param beginIndex 开始页码
	 * @param isMine 
	 * @param labelId
	 * @param callback
	 */
	public void getData(String groupId, int beginIndex,int isMine,int labelId, ApiCallback<GroupIndexBean> callback) {
		HashMap<String, String> params = getBaseParams(beginIndex);
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("GroupId", groupId);
		// isMine is sent under the name AllType as decimal text, so 1 becomes "1"; labelId is sent
		// the same way as LId.
		params.put("AllType", isMine+"");
		params.put("LId", labelId + "");
		get(mixInterface("groupIndex"), params, new com.google.gson.reflect.TypeToken<Result<GroupIndexBean>>() {}.getType(), callback);

	}
}
