/*
 * Replies to a post's owner, using the TieziOwner's TId, GroupId and FansNo plus the cached user
 * and the reply text. With hasPic the reply goes as a multipart upload to fansCommentTiebaUpload
 * with TopicBody URL-encoded. Otherwise it is a GET to saveTiebaComment. Both branches parse
 * Result<TieziDetailsManager> and hand the data to an ApiCallback<Object>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.FileUploadBean;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziDetailsManager;
import cn.com.zenlevio.circle.domain.TieziOwner;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回复楼主
 * 
 */
public class DoReplyOwnerTiezi extends BaseApi {
	private static DoReplyOwnerTiezi instance = null;

	/**
	 * The constructor is public, so callers can create instances besides the shared one from
	 * getInstance.
	 */
	public DoReplyOwnerTiezi(Context ctx) {
		super(ctx);
	}

	public static DoReplyOwnerTiezi getInstance(Context ctx) {
		if (instance == null) {
			instance = new DoReplyOwnerTiezi(ctx);
		}
		return instance;
	}

	public void DoReplyOwnerFloor(boolean hasPic, List<ImageBean> imagePaths,
			TieziOwner tieziOwner, String ownerReply,
			ApiCallback<Object> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TId", tieziOwner.getTId());
		// Concatenation turns the GroupId value into text; a null becomes "null".
		params.put("GroupId", tieziOwner.getGroupId() + "");
		params.put("ToFansNo", tieziOwner.getFansNo());
		params.put("FansNo", UserInfoCache.getUserId());
		params.put("TopicBody", ownerReply);

		if (hasPic) {
			// If hasPic is true but imagePaths is null, null is passed to uploadFiles as the file
			// list.
			ArrayList<FileUploadBean> filelist = null;
			if (imagePaths != null) {
				filelist = new ArrayList<FileUploadBean>();
				for (int i = 0; i < imagePaths.size(); i++) {
					String url = imagePaths.get(i).getUrl();
					//本地图片路径才能算在上传列表
					if(url.contains("/")){
						filelist.add(new FileUploadBean("image" + i, new File(url)));
					}
				}
			}
			try {
				// Overwrites the plain TopicBody put earlier. If encoding throws, the empty catch
				// leaves the plain text in place.
				params.put("TopicBody", URLEncoder.encode(ownerReply, "utf-8"));
			} catch (Exception e) {
			}
			uploadFiles(mixUploadParams("fansCommentTiebaUpload"),
					params, filelist, new com.google.gson.reflect.TypeToken<Result<TieziDetailsManager>>() {}.getType(), callback);
		} else {
			get(mixInterface("saveTiebaComment"), params,
					new com.google.gson.reflect.TypeToken<Result<TieziDetailsManager>>() {}.getType(), callback);
		}
	}
}
