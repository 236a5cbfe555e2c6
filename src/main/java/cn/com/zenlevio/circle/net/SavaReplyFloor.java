/*
 * Saves a text reply to saveTiebaComment, the endpoint DoReplyOwnerTiezi uses without pictures. It
 * adds ReCommId next to TId, GroupId, ToFansNo and the cached FansNo, and parses the reply as a
 * Result<NothingBean>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

public class SavaReplyFloor extends BaseApi{
	private static SavaReplyFloor instance = null;

	public SavaReplyFloor(Context ctx) {
		super(ctx);
	}

	public static SavaReplyFloor getInstance(Context ctx) {
		if (instance == null) {
			instance = new SavaReplyFloor(ctx);
		}
		return instance;
	}
	
	public void DoReplyOwnerFloor( String tId, String recommId
			, String groupId,String toFansNo,String ownerReply,ApiCallback<NothingBean> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TId", tId);
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("ReCommId", recommId);
		// TopicBody is put unencoded, as in the other GET requests.
		params.put("TopicBody", ownerReply);
		params.put("GroupId", groupId);
		params.put("ToFansNo", toFansNo);
		
		get(mixInterface("saveTiebaComment"), params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);

	}
}
