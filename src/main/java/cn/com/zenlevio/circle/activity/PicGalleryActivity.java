/*
 * Shows the pictures passed as the "imgList" extra in a swipeable pager, one PhotoView per
 * picture, with the title showing "current/total". With the "canDel" extra the right title button
 * deletes the current picture and the remaining list is returned as the activity result; otherwise
 * the button saves the current picture to the device's image store. imgList, listViews and
 * Bimp.drr are kept index-aligned: page views are looked up by position in listViews, while the
 * page count comes from imgList.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.album.Bimp;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.view.ViewPagerFixed;
import cn.com.zenlevio.circle.view.zoompicgallery.PhotoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicGalleryActivity extends XBaseActivity {

	private ViewPagerFixed gl;
	private List<ImageBean> imgList;
	private MyPageAdapter adapter;
	private int curPos;
	/**
	 * Chooses the right button's label and action and whether closing returns a result.
	 */
	private boolean canDel = false;
	private ArrayList<View> listViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_gallery_activity);
		init();
	}

	private void init() {

		canDel= getIntent().getBooleanExtra("canDel", false);
		// canDel is read first because initRightTitleBtn uses it for the button text.
		setWindowTitleRight (initRightTitleBtn(getTitleBarView(),R.string.delete), true);

		// The extra is required; the loop below reads its size.
		imgList = (List<ImageBean>) getIntent().getSerializableExtra("imgList");

		// One view per picture, in the same order as imgList; for an empty list listViews stays
		// null.
		for (int i = 0; i < imgList.size(); i++) {
			initListViews(imgList.get(i).getUrl());
		}
		adapter = new MyPageAdapter(listViews); // 构造adapter

		curPos = getIntent().getIntExtra("curPos", 0);

		gl = (ViewPagerFixed) findViewById(R.id.glPhoto);
		gl.setPageMargin(10);
		gl.setAdapter(adapter);
		gl.setCurrentItem(curPos);

		// Example: curPos 2 in a list of 5 gives "3/5".
		setTitle((curPos + 1) + "/" + imgList.size());
		gl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				curPos = position;
				setTitle((curPos + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Builds the right title button: deletes the current picture in delete mode,
	 * otherwise saves it to the album.
	 */
	private View initRightTitleBtn(View titleBarView,int rsourceid) {
		View titleView = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		TextView titleText = (TextView) titleView.findViewById(R.id.tv_title_view);
		
		titleText.setVisibility(View.VISIBLE);
		if(canDel){
			titleText.setText(rsourceid);
		}else{
			titleText.setText("保存");
		}
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canDel){
					// The same index is removed from imgList, Bimp.drr and listViews to keep them
					// aligned; Bimp.drr must hold an entry at curPos.
					imgList.remove(curPos);
					Bimp.drr.remove(curPos);
					gl.removeView(listViews.remove(curPos));
					if (imgList.size() > 0) {
						adapter.notifyDataSetChanged();
						setTitle((curPos + 1) + "/" + imgList.size());
						// Moves to the previous picture, or to 0 when the first one was deleted.
						gl.setCurrentItem(curPos - 1 >= 0 ? curPos - 1 : 0);
					} else {
						// Deleting the last picture returns the now-empty list and closes the
						// screen.
						Intent data = new Intent();
						data.putExtra("imgList", (ArrayList<ImageBean>) imgList);
						setResult(RESULT_OK, data);
						finish();
					}
				}else{
					Bitmap bitmap = ImageUtil.getBitMap(imgList.get(curPos).getUrl());
					// Inserts the current picture's bitmap into MediaStore with the app name as
					// title and the current date string as description, then asks the media
					// scanner to scan the DCIM directory.
					MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,getString(R.string.app_name),CommonUtils.getStringDate(new Date()));
					//更新图库		
					MediaScannerConnection.scanFile(PicGalleryActivity.this, new String[]{ Environment.getExternalStoragePublicDirectory(  Environment.DIRECTORY_DCIM).getPath()}, null, null);
					showToastShort("成功保存图片到相册");
				}
			}
		});
		return titleView;
	}

	// 初始化展示的view
	private void initListViews(String imageUrl) {
		// Created on the first call and filled in picture order.
		if (listViews == null)
			listViews = new ArrayList<View>();

		PhotoView img = new PhotoView(this);
		ImageUtil.displayWithListener(imageUrl, img, 300);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
	}

	// 图片切换数据适配器
	class MyPageAdapter extends PagerAdapter {

		/**
		 * The activity's listViews list is passed in, so removals made by the delete button are
		 * seen here.
		 */
		private ArrayList<View> listViews;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		public int getCount() {
			// The count follows imgList, so the views must match it in length.
			return imgList.size();
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so pages shift after a deletion.
			return POSITION_NONE;
		}

		/**
		 * Positions are wrapped by the list size: with 3 pictures, position 4 maps to index 1.
		 */
		public void destroyItem(View arg0, int arg1, Object obj) {
			((ViewPagerFixed) arg0).removeView(listViews.get(arg1 % imgList.size()));
		}

		public void finishUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, int arg1) {
			// Any exception from addView, such as the view already having a parent, is swallowed
			// and the view is still returned as the page key.
			try {
				((ViewPagerFixed) arg0).addView(listViews.get(arg1 % imgList.size()), 0);

			} catch (Exception e) {

			}
			return listViews.get(arg1 % imgList.size());
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the view itself.
			return arg0 == arg1;
		}
	}

	@Override
	protected void onTitleBackPressed() {
		// The title back button returns the list only in delete mode.
		if(canDel){
			Intent data = new Intent();
			data.putExtra("imgList", (ArrayList<ImageBean>) imgList);
			setResult(RESULT_OK, data);
		}
		super.onTitleBackPressed();
	}


	/**
	 * The result is set only in delete mode; the screen finishes directly without the base class's
	 * back handling.
	 */
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("imgList", (ArrayList<ImageBean>) imgList);
		if(canDel){
			setResult(RESULT_OK, data);
		}
		finish();
	}

}
