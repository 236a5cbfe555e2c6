/*
 * Requests a page of 20 groups from queryGroups for the cached user, with UserType fixed to
 * CircleConstant.CIRCLE_TYPE, and parses a Result<GroupListBean>. One lazily made instance serves
 * all callers.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.domain.GroupListBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.util.HashMap;

/**
 * 群列表,圈子列表首页
 *
 */
public class GetCircleList extends BaseApi {
    private static GetCircleList instance = null;

    private GetCircleList(Context ctx) {
        super(ctx);
    }

    public static GetCircleList getInstance(Context ctx) {
        if (instance == null) {
            instance = new GetCircleList(ctx);
        }
        return instance;
    }

    public void getData(int beginIndex, ApiCallback<GroupListBean> callback) {
        // beginIndex is sent unchanged as BeginIndex, so 40 becomes "40".
        HashMap<String, String> params = getBaseParams( beginIndex);
        params.put("FansNo", UserInfoCache.getUserId());
		params.put("UserType", CircleConstant.CIRCLE_TYPE + "");
		get(mixInterface("queryGroups"), params, new com.google.gson.reflect.TypeToken<Result<GroupListBean>>() {}.getType(), callback);

    }

}
