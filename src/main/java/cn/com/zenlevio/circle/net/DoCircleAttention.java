/*
 * Attends or unattends a group for the cached user. Callers pass one of the two URL constants to
 * doOperate, which sends GroupId and FansNo by GET and parses a Result<NothingBean>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 通用关注取消操作
 * 
 */
public class DoCircleAttention extends BaseApi {
	/**
	 * Built lazily by getInstance; only the first Context passed in is kept.
	 */
	private static DoCircleAttention instance = null;
	// 取消圈子关注
	public static String DO_UNATTENTION_CIRCLE_URL=mixInterface("unAttendGroup");
	// 关注圈子
	public static String DO_ATTENTION_CIRCLE_URL = mixInterface("attendGroup");

	private DoCircleAttention(Context ctx) {
		super(ctx);
	}

	public static DoCircleAttention getInstance(Context ctx) {
		if (instance == null) {
			instance = new DoCircleAttention(ctx);
		}
		return instance;
	}

	/**
	 * 关注、取消关注公用方法
	 * 
	 * @param url
	 * @param groupId
	 * @param callback
	 */
	public void doOperate(String url, String groupId,
			ApiCallback<NothingBean> callback) {
		// The URL alone picks the action; both endpoints get the same two parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GroupId", groupId);
		params.put("FansNo", UserInfoCache.getUserId());
		get(url, params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);

	}
}
