/*
 * Publishes a new post. If any image path is local (contains '/'), the post goes as a multipart
 * upload to fansTiebaUpload with its text fields URL-encoded. Otherwise it goes as a GET to
 * saveTieBa with the text unchanged. Both branches send the same six fields and parse a
 * Result<NothingBean>.
 */
package cn.com.zenlevio.circle.net;

import android.content.Context;

import cn.com.zenlevio.circle.domain.FileUploadBean;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.common.utils.UserInfoCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建帖子
 * 
 */
public class DoCircleTieziPublish extends BaseApi {
	private static DoCircleTieziPublish instance = null;

	private DoCircleTieziPublish(Context ctx) {
		super(ctx);
	}

	public static DoCircleTieziPublish getInstance(Context ctx) {
		if (instance == null) {
			instance = new DoCircleTieziPublish(ctx);
		}
		return instance;
	}

	public void doUpload(String groupId, String lId, String groupName,
			String topicBody, String title, ArrayList<ImageBean> imagePaths,
			ApiCallback<NothingBean> callback) {
		// Stays null when imagePaths is null, which sends the post down the GET branch.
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

		// An empty list, where every entry lacked '/', also takes the GET branch, so those entries
		// are not sent in either case.
		if (filelist != null && filelist.size() > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("FansNo", UserInfoCache.getUserId());
			params.put("GroupId", groupId);
			params.put("LId", lId);
			try {
				// Only the upload branch encodes. UTF-8 is always supported in Java, so the catch
				// below is not reached for that reason.
				params.put("GroupName", URLEncoder.encode(groupName, "utf-8"));
				params.put("TopicBody", URLEncoder.encode(topicBody, "utf-8"));
				params.put("Title", URLEncoder.encode(title, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			uploadFiles(mixUploadParams("fansTiebaUpload"), params, filelist, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("FansNo", UserInfoCache.getUserId());
			params.put("GroupId", groupId);
			params.put("LId", lId);
			params.put("GroupName", groupName);
			params.put("TopicBody", topicBody);
			params.put("Title", title);

			get(mixInterface("saveTieBa"), params, new com.google.gson.reflect.TypeToken<Result<NothingBean>>() {}.getType(), callback);

		}
	}
}
