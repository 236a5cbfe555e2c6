/*
 * Loads a chat video's local thumbnail in the background with LoadImageTask.decodeScaled. On
 * success it shows the thumbnail, caches it under thumbnailPath and makes the view open
 * ShowVideoActivity. The activity gets the local path, secret and remote URL from the message's
 * VideoMessageBody. Arguments are positional, and only indices 0, 2, 3 and 4 are read.
 */
package cn.com.zenlevio.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.zenlevio.common.activity.ShowVideoActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

import java.io.File;

/**
 * 加载聊天视频的本地缩略图，放入 BitmapCache；点击播放视频。
 * 参数：本地缩略图路径、远程缩略图地址、ImageView、Activity、EMMessage、BaseAdapter。
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {
	private String thumbnailPath;
	private ImageView iv;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		iv = (ImageView) args[2];
		activity = (Activity) args[3];
		message = (EMMessage) args[4];
		// thumbnailPath must not be null, because new File(null) throws NullPointerException. A
		// missing file yields null, so the view is left as it was with no click listener.
		if (new File(thumbnailPath).exists()) {
			return LoadImageTask.decodeScaled(thumbnailPath);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image == null) {
			return;
		}
		iv.setImageBitmap(image);
		BitmapCache.getInstance().put(thumbnailPath, image);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
				Intent intent = new Intent(activity, ShowVideoActivity.class);
				intent.putExtra("localpath", videoBody.getLocalUrl());
				intent.putExtra("secret", videoBody.getSecret());
				intent.putExtra("remotepath", videoBody.getRemoteUrl());
				// isAcked is set before the call, so a failed acknowledgement is not retried on a
				// later click. The chat type comes from the message itself rather than from an
				// argument.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
						&& message.getChatType() != EMMessage.ChatType.GroupChat) {
					message.isAcked = true;
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.startActivity(intent);
			}
		});
	}
}
