/*
 * Plays a video with standard media controls, starting at once. It uses the localpath extra when
 * that names an existing file, and otherwise parses the remotepath extra as a URI.
 */
package cn.com.zenlevio.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.com.lorravel.patient.R;

import java.io.File;

/**
 * 聊天视频：本地文件存在时播放 localpath，否则播放 remotepath。
 */
public class ShowVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		String localPath = getIntent().getStringExtra("localpath");
		// A null or empty local path, or one whose file is gone, falls back to the remote path.
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			videoView.setVideoPath(localPath);
		} else {
			videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("remotepath")));
		}
		videoView.start();
	}
}
