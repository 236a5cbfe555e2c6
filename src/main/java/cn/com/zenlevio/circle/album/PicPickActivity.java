package cn.com.zenlevio.circle.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: the phone's pictures in a grid; "完成" adds the picked paths to Bimp.drr and
 * returns RESULT_OK.
 */
public class PicPickActivity extends XBaseActivity {
	private ImageGridAdapter adapter;
	private TextView tvDone;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToastShort("最多选择" + CircleConstant.ADD_PIC_MAX + "张图片");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_pic_pick_activity);
		setTitle("选择图片");
		View right = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		tvDone = (TextView) right.findViewById(R.id.tv_title_view);
		tvDone.setVisibility(View.VISIBLE);
		tvDone.setText("完成");
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.drr.addAll(adapter.map.values());
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		setWindowTitleRight(right, true);

		GridView gv = (GridView) findViewById(R.id.gv_pic_pick);
		adapter = new ImageGridAdapter(this, loadImages(), handler);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				tvDone.setText("完成(" + count + ")");
			}
		});
		gv.setAdapter(adapter);
	}

	/** The pictures of the media store, newest first. */
	private List<ImageItem> loadImages() {
		List<ImageItem> list = new ArrayList<ImageItem>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					item.thumbnailPath = item.imagePath;
					list.add(item);
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}
}
