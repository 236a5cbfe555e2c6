/*
 * Shows one image full screen without a title bar. A uri extra is shown directly; otherwise the
 * remotepath string is loaded through Universal Image Loader's shared instance. Tapping the image
 * closes the screen.
 */
package cn.com.zenlevio.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorravel.patient.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天大图：本地有图传 uri，否则按 remotepath 加载；点一下关闭。
 */
public class ShowBigImage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null) {
			image.setImageURI(uri);
		} else {
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("remotepath"), image);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
