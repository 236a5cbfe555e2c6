/*
 * Asks queryMyLastCommentTieBa for the cached user's data, sending only FansNo, and parses the
 * reply as a Result<ReplyItem>. The instance is shared lazily, but the constructor is public.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.ReplyItem;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 获取离用户评论的那个帖子最近的回复帖子
 * 
 */
public class GetReplayTieziItem extends BaseApi {
	private static GetReplayTieziItem instance = null;

	public GetReplayTieziItem(Context ctx) {
		super(ctx);
	}

	public static GetReplayTieziItem getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetReplayTieziItem(ctx);
		}
		return instance;
	}

	public void getData( ApiCallback<ReplyItem> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("FansNo", UserInfoCache.getUserId());
		get(mixInterface("queryMyLastCommentTieBa"), params,
				new com.google.gson.reflect.TypeToken<Result<ReplyItem>>() {}.getType(), callback);
	}
}
