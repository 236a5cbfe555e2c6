/*
 * Pages the data for one comment by sending ComId, the cached FansNo and the 20-item paging from
 * getBaseParams to queryCommentByComId. The reply is parsed as a Result<CommentFloor>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.CommentFloor;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 帖子评论楼，一些分页请求数据操作
 * 
 */
public class GetCommentFloor extends BaseApi {
	private static GetCommentFloor instance = null;

	public GetCommentFloor(Context ctx) {
		super(ctx);
	}

	public static GetCommentFloor getInstance(Context ctx) {
		if (instance == null) {
			instance = new GetCommentFloor(ctx);
		}
		return instance;
	}

	public void getData( String comId, int beginIndex,ApiCallback<CommentFloor> callback) {
		HashMap<String, String> params = getBaseParams( beginIndex);
		params.put("FansNo", UserInfoCache.getUserId());
		// Concatenation turns a null comId into the text "null" instead of a null value.
		params.put("ComId", comId + "");
		get(mixInterface("queryCommentByComId"), params, new com.google.gson.reflect.TypeToken<Result<CommentFloor>>() {}.getType(), callback);

	}
}
