/*
 * Deletes a comment by sending GroupId, ComId and the cached user's FansNo as a GET to
 * delTieBaComment, and parses the reply as Result<NothingBean>. One lazily made instance is shared
 * and keeps the first Context.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 删除评论
 * 
 */
public class DoDeleteTieziReply extends BaseApi {
	private static DoDeleteTieziReply instance  ;

	private DoDeleteTieziReply(Context ctx) {
		super(ctx);
	}

	public static DoDeleteTieziReply getInstance(Context ctx) {
		if (instance == null) {
			instance = new DoDeleteTieziReply(ctx);
		}
		return instance;
	}

	public void doOperate( String groupId, String comId,
			ApiCallback<NothingBean> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GroupId", groupId);
		params.put("ComId", comId);
		// FansNo comes from UserInfoCache at call time.
		params.put("FansNo", UserInfoCache.getUserId());
		get(mixInterface("delTieBaComment"), params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);

	}
}
