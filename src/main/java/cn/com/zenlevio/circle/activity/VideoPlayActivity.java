/*
 * Full-screen landscape player for the URL in the "url" intent extra, built on Vitamio's VideoView
 * and MediaController. onCreate stops early if the Vitamio libraries are not ready and finishes on
 * a blank URL. The prepared listener sizes the view from the video dimensions, and completion or a
 * playback error closes the screen. Back must be pressed twice within two seconds to stop
 * playback.
 */
package cn.com.zenlevio.circle.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayActivity extends XBaseActivity{
	private VideoView vv;
	private String url;
	private MediaController mediaController;
	private CenterLayout.LayoutParams vvParamsLand;
	private int sw,sh;
	private long exitTime = 0;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the check fails, onCreate returns with no layout set.
		if (!LibsChecker.checkVitamioLibs(this))
	    	   return;
		MobclickAgent.onEvent(this, "播放视频"); 
		requestWindowNoTitle(true);
		setContentView(R.layout.video_play_activity);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vv = (VideoView)findViewById(R.id.vv);
		vv.setKeepScreenOn(true);
		url = getIntent().getStringExtra("url");
		sw = CommonUtils.getScreenWidth(this);
		sh = CommonUtils.getScreenHeight(this);
		if(url == null || "".equals(url.trim())){
			showToastShort("未找到视频地址");
			finish();
			return;
		}
		// 128 KiB buffer.
		vv.setBufferSize(128 * 1024);
		mediaController = new MediaController(this);
		vv.setMediaController(mediaController);
		showProgress();
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				int vw = vv.getVideoWidth();
				int vh = vv.getVideoHeight();
				dissProgress();
				// A zero height would divide by zero below, so the view keeps its default layout.
				if (vh == 0)
					return;
				// Height is set to sw and width is scaled by the aspect ratio, unless the video is
				// wider than sh/sw, in which case width is clamped to sh. With sw=1080 and
				// sh=1920, a 1280x720 video gets 1920x1080, and a 1880x800 video takes the else
				// branch and gets 1920x817.
				vvParamsLand = new CenterLayout.LayoutParams(sw*vw/vh, sw, 0, 0);
				if((float)sh/sw>=(float)vw/vh){
					vvParamsLand.width = vw * sw / vh;
					vvParamsLand.height = sw;
				}else{
					vvParamsLand.width = sh;
					vvParamsLand.height = vh * sh / vw;
				}
				vv.setLayoutParams(vvParamsLand);
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
            @Override
            public void onCompletion(MediaPlayer mp) {  
            	finish();
            }   
          });
		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				VideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				dissProgress();
				showToastShort("视频出错啦");
				finish();
				return false;
			}
		});
		vv.requestFocus();
		vv.setVideoPath(url);
	}

	@Override
	public void onBackPressed() {
		ExitPlay();
	}
	public void ExitPlay() {
		// exitTime starts at 0, so the first press only shows a hint and records the time. A
		// second press within 2000 ms stops playback and finishes.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToastShort("再按一次退出播放");
			exitTime = System.currentTimeMillis();
		} else {
			vv.stopPlayback();
			finish();
		}
	}
}
