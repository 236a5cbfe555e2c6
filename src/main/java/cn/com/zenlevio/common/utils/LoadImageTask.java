/*
 * Loads a chat image preview in the background and wires the view to open it full size.
 * doInBackground unpacks seven positional arguments into fields and decodes a downsampled bitmap,
 * trying the thumbnail file first and the full-size file second. onPostExecute runs on the UI
 * thread. It shows the bitmap, caches it under thumbnailPath and installs a click listener. That
 * listener opens ShowBigImage and acknowledges a received one-to-one message as read.
 */
package cn.com.zenlevio.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.com.zenlevio.common.activity.ShowBigImage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

/**
 * 加载聊天图片缩略图（缩略图文件，没有则按原图缩小），放入 BitmapCache；点击看大图。
 * 参数：缩略图路径、原图路径、远程目录、ChatType、ImageView、Activity、EMMessage。
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private static final int THUMB_SIZE = 120;

	private String thumbnailPath;
	private String localFullSizePath;
	private String remotePath;
	private EMMessage.ChatType chatType;
	private ImageView iv;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Arguments must come in the documented order with the documented types. A wrong type
		// throws ClassCastException, and fewer than seven throws ArrayIndexOutOfBoundsException.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			return decodeScaled(thumbnailPath);
		}
		if (localFullSizePath != null && new File(localFullSizePath).exists()) {
			return decodeScaled(localFullSizePath);
		}
		// With null here, onPostExecute leaves the view untouched and installs no listener.
		return null;
	}

	/**
	 * The first decode reads only the bounds. The sample size then doubles while both halved
	 * dimensions stay at least THUMB_SIZE. For example, 1000x800 gives sample 4 and a bitmap of
	 * about 250x200. An unreadable file leaves sample at 1, and the second decode returns null.
	 */
	static Bitmap decodeScaled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image == null) {
			return;
		}
		iv.setImageBitmap(image);
		// The key is thumbnailPath even when the bitmap came from the full-size file.
		BitmapCache.getInstance().put(thumbnailPath, image);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowBigImage.class);
				// A local full-size file is preferred. Without one, ShowBigImage gets the message
				// secret and remotePath instead.
				File file = localFullSizePath != null ? new File(localFullSizePath) : null;
				if (file != null && file.exists()) {
					intent.putExtra("uri", Uri.fromFile(file));
				} else {
					intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
					intent.putExtra("remotepath", remotePath);
				}
				// Only a received, unacknowledged message outside group chat is acknowledged.
				// isAcked is set after the call succeeds, so a failed acknowledgement is tried
				// again on the next click.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && chatType != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.startActivity(intent);
			}
		});
	}
}
