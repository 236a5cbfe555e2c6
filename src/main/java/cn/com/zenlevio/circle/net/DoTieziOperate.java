/*
 * Runs one action on a post (delete, set or cancel good, set or cancel top), chosen by the URL
 * constant the caller passes to doOperate. doOperate sends TId, GroupId and FansNo by GET and
 * parses a Result<NothingBean>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 删除、设精、置顶、取消置顶、取消精华 帖子操作
 * 
 */
public class DoTieziOperate extends BaseApi {
	private static DoTieziOperate instance = null; 
	//删除帖子的url地址
	public static String DO_TIEZI_OPERATE_DEL_URL = mixInterface("delTieBa");
	
	//贴子相关操作url
	public static String DO_DELETE = mixInterface("delTieBa") ;
	/**
	 * Each URL is built once at class initialisation by prefixing NetConstant.HOST. DO_DELETE and
	 * DO_TIEZI_OPERATE_DEL_URL both give the delTieBa address.
	 */
	public static String DO_SETGOOD = mixInterface("setGoodTieBa") ;
	public static String DO_SETTOP = mixInterface("setTopTieBa") ;
	public static String DO_CANCLETOP = mixInterface("cancelTopTieBa") ;
	public static String DO_CANCLEGOOD = mixInterface("cancelGoodTieBa") ;
	
	private DoTieziOperate(Context ctx) {
		super(ctx);
	}

	public static DoTieziOperate getInstance(Context ctx) {
		if (instance == null) {
			instance = new DoTieziOperate(ctx);
		}
		return instance;
	}
	
	/**
	 * 帖子精华 置顶、取消等公用操作
	 * @param url
	 * @param tId
	 * @param groupId
	 * @param callback
	 */
	public void doOperate(String url ,String tId , String groupId,ApiCallback<NothingBean> callback){
		// Every action URL receives these same three parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TId", tId);
		params.put("GroupId", groupId);
		params.put("FansNo", UserInfoCache.getUserId());
		get(url, params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);
	}
}
