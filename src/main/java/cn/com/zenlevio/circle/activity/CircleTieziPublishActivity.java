/*
 * Lets the user write a post with a title, body, an optional label and up to a set number of
 * pictures, then uploads it with DoCircleTieziPublish. The picture grid is backed by imgList,
 * which ends with the nextImg add button while there is room for more pictures. Pictures come from
 * the camera, the picker or the gallery editor, and each returns through onActivityResult. For the
 * picker and gallery results, imgList is rebuilt from the static Bimp.drr path list, with every
 * picture compressed again by save(). onDestroy clears Bimp.drr, so the next publish screen starts
 * with no pictures.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.adapter.PublishImageAdapter;
import cn.com.zenlevio.circle.album.Bimp;
import cn.com.zenlevio.circle.album.PicPickActivity;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.LabelBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleTieziPublish;
import cn.com.zenlevio.circle.utils.AbStrUtil;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.PictureUtil;
import cn.com.zenlevio.circle.view.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 發帖頁面
 */
public class CircleTieziPublishActivity extends XBaseActivity {
	private GridView gv;
	private ArrayList<ImageBean> imgList;
	/**
	 * The add-picture entry sits at the end of imgList. Grid clicks, the gallery intent and the
	 * rebuild code all find it by comparing against this instance.
	 */
	private ImageBean nextImg;// 最後添加圖片按鈕
	public static int max = CircleConstant.ADD_PIC_MAX; // 默認能選中圖片最大數
	private PublishImageAdapter adapter;
	private EditText etTitle; // 標題
	private EditText etContent;// 帖子內容
	private String title = "";
	private String content = "";
	/**
	 * Stays empty until a label is tapped. doPublish requires it only when lList has labels.
	 */
	private String lId = ""; // 標籤ID
	private String groupId;
	private String groupName;

	// 拍照名
	private String mFileName;

	/**
	 * The file save() reads from. The camera path sets it to the capture target, and the rebuild
	 * loops set it to each path in Bimp.drr before calling save().
	 */
	private File mCurrentPhotoFile;
	// 拍照保存目錄
	private String PHOTO_DIR = null;

	private List<LabelBean> lList; // 標籤列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init() runs before the storage check, so the layout and grid are set up even when there
		// is no card and PHOTO_DIR stays null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_tiezi_publish_activity);

		init();
		
		if (!CommonUtils.isSDCardExits()) {
			showToastShort("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728");
		} else {
			PHOTO_DIR = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getPath();
		}
	}
	
	/**
	 * 發帖
	 */
	private void doPublish() {
		title = etTitle.getText().toString();
		content = etContent.getText().toString();
		// The checks run in order (label, then title, then content), and only the first failure is
		// shown. A label is required only when the label list is non-empty. Trimming means a blank
		// entry made only of spaces is also rejected.
		if (null != lList && lList.size() > 0 && "".equals(lId.trim())) {
			showToastShort("\u8bf7\u9009\u62e9\u6807\u7b7e");
		} else if ("".equals(title.trim())) {
			showToastShort("\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
		} else if ("".equals(content.trim())) {
			showToastShort("\u5e16\u5b50\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			showProgress();
			DoCircleTieziPublish.getInstance(CircleTieziPublishActivity.this)
					.doUpload(groupId, lId, groupName, content, title, imgList,
							new ApiCallback<NothingBean>() {
								@Override
								public void onSuccess(NothingBean obj) {
									dissProgress();
									// The flag is set before finish() so the content screen can
									// reload and show the new post.
									CircleContentActivity.shouldRefresh = true;
									finish();
									showToastShort("\u53d1\u5e03\u6210\u529f");
								}

								@Override
								public void onFailure(
										final Result<NothingBean> obj) {
									dissProgress();
									// A failure with no text closes the progress indicator and
									// shows nothing.
									if (TextUtils.isEmpty(obj.text)) {
										return;
									}

									// One particular failure message gets a dialog whose confirm
									// button leads to CommonUtils.JumpToActivity. Every other
									// message is shown as a toast. Both run through runOnUiThread
									// so the views are touched on the UI thread.
									if ("\u8bf7\u5b8c\u5584\u793e\u533a\u4e2a\u4eba\u4fe1\u606f".equals(obj.text)) {
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												showDialog(obj.text, "\u9a6c\u4e0a\u53bb",
														"\u53d6\u6d88", 
														new View.OnClickListener() {
															
															@Override
															public void onClick(
																	View v) {
																dissDialog();
																CommonUtils.JumpToActivity(CircleTieziPublishActivity.this);
															}
														});
											}
										});
									}else{
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												showToastShort(obj.text);
											}
										});
									}
								}
							});
		}
	}
	

	/**
	 * 標題欄右側發布按鈕
	 * @return
	 */
	private View initRightTitleBtn(){
		View rightBtn = LayoutInflater.from(CircleTieziPublishActivity.this).inflate(
				R.layout.title_right, null);
		TextView tv = (TextView) rightBtn.findViewById(R.id.tv_title_view);
		tv.setVisibility(View.VISIBLE);
		tv.setText(R.string.publish);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPublish();
			}
		});
		
		return rightBtn;
	}

	private void init() {
		// This resets the shared picture limit to 6 each time the screen opens. The max >= checks
		// in onActivityResult read this value.
		CircleConstant.ADD_PIC_MAX = 6;
		setTitle(R.string.circle_tiezi_publish_title);
		setWindowTitleRight(initRightTitleBtn(), true);
		
		lList = (List<LabelBean>) getIntent().getSerializableExtra("lList");
		
		// 排除ID為"0"的標籤
		for (LabelBean labelBean : lList) {
			// The break ends the loop right after the removal, so the for-each iterator is never
			// advanced over the changed list. Only the first label with ID "0" is removed.
			if (labelBean.getLId().equals("0")) {
				lList.remove(labelBean);
				break;
			}
		}
		
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");

		if (null != lList && lList.size() > 0) {
			// The label prompt is shown only when at least one label remains after filtering.
			findViewById(R.id.tv).setVisibility(View.VISIBLE);
		}

		// 標籤視圖
		FlowLayout flout = (FlowLayout) findViewById(R.id.flowlayout_circle_tags);
		// 標題
		etTitle = (EditText) findViewById(R.id.et_circle_tiezi_title);
		// 內容
		etContent = (EditText) findViewById(R.id.et_circle_tiezi_content);
		// 添加標籤
		addColorAndSizeView(lList, flout);

		// 選圖片GridView
		gv = (GridView) findViewById(R.id.gv_publish);
		nextImg = new ImageBean(
				String.valueOf(R.drawable.icon_addpic_unfocused));

		// The grid starts with only the add button. Pictures are later inserted in front of it.
		imgList = new ArrayList<ImageBean>();
		imgList.add(nextImg);

		adapter = new PublishImageAdapter(this, imgList);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the add button hides the soft keyboard, so it does not cover the popup,
				// and then opens the camera/album popup. Any other cell opens the gallery editor.
				if (imgList.get(position).equals(nextImg)) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					new PopupWindows(CircleTieziPublishActivity.this, gv);
				} else {
					Intent in = new Intent(CircleTieziPublishActivity.this,
							PicGalleryActivity.class);
					in.putExtra("curPos", position);

					// 去除掉添加圖片按鈕
					ArrayList<ImageBean> picList = new ArrayList<ImageBean>(imgList);
					if (picList.contains(nextImg))
						picList.remove(nextImg);

					in.putExtra("imgList", picList);

					in.putExtra("canDel", true);

					startActivityForResult(in, 20);
				}
			}
		});
	}

	// 添加標籤按鈕

	private void addColorAndSizeView(final List<LabelBean> lList, final FlowLayout flout) {
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < lList.size(); i++) {
			View colorview = inflater.inflate( R.layout.circle_tiezi_publish_tag_btn_layout, null);
			LabelBean lb = lList.get(i);
			TextView tagBtn = (TextView) colorview.findViewById(R.id.circle_tiezi_publish_tag_btn);
			tagBtn.setText(lb.getLName());
			tagBtn.setTag(lb.getLId());// 把標籤ID綁在視圖上，方便管理
			tagBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重置所有標籤的選中狀態
					int childCount = flout.getChildCount();
					// Each child of the flow layout is cast to LinearLayout and its first child is
					// taken as the label button, so the tag layout's root must be a LinearLayout.
					for (int i = 0; i < childCount; i++) {
						View childAt = flout.getChildAt(i);
						LinearLayout childLL = (LinearLayout) childAt;
						View btnView = childLL.getChildAt(0);
						btnView.setSelected(false);
					}
					// Every label is cleared before the clicked one is toggled, so at most one
					// label shows as selected. lId takes the clicked label's ID on every click.
					lId = (String) v.getTag();
					if (((TextView) v).isSelected()) {
						((TextView) v).setSelected(false);
					} else {
						((TextView) v).setSelected(true);
					}
				}
			});
			flout.addView(colorview);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED || null == data || "".equals(data))
			return;
		String fileStr = null;
		switch (requestCode) {
			case CAMERA_WITH_DATA:
				// 保存到系統相冊
				PictureUtil.galleryAddPic(CircleTieziPublishActivity.this, mCurrentPhotoFile.getAbsolutePath());
				fileStr = save();
				if (fileStr == null)
					return;
				Bimp.drr.add(fileStr);
				// The new picture is inserted at the index before the last adapter item, that is,
				// before the add button. For example, with max 6 and [p1..p5, add], adding p6
				// makes 7 entries. Since 7 > 6, the add button is removed, leaving six pictures
				// and no way to add more.
				imgList.add(adapter.getCount() - 1, new ImageBean(fileStr));
				if (imgList.size() > CircleConstant.ADD_PIC_MAX)
					imgList.remove(nextImg);
				adapter.notifyDataSetChanged();
				break;
			case PHOTO_PICKED_WITH_DATA:
				// Both the picker and the gallery results replace the whole grid with the current
				// contents of Bimp.drr. Paths that save() cannot compress are left out.
				imgList.clear();
				for (int i = 0; i < Bimp.drr.size(); i++) {
					mCurrentPhotoFile = new File(Bimp.drr.get(i));
					fileStr = save();
					if (fileStr != null)
						imgList.add(new ImageBean(fileStr));
				}

				// The add button is appended only while there is room. For example, with max 6,
				// five pictures give [p1..p5, add] and six pictures give no button.
				if (imgList.size() < CircleConstant.ADD_PIC_MAX && !imgList.contains(nextImg)) {
					imgList.add(imgList.size(), nextImg);
				}

				adapter.notifyDataSetChanged();
				break;
			case 20:
				imgList.clear();
				for (int i = 0; i < Bimp.drr.size(); i++) {
					mCurrentPhotoFile = new File(Bimp.drr.get(i));
					fileStr = save();
					if (fileStr != null)
						imgList.add(new ImageBean(fileStr));
				}

				if (imgList.size() < CircleConstant.ADD_PIC_MAX && !imgList.contains(nextImg)) {
					imgList.add(imgList.size(), nextImg);
				}

				adapter.notifyDataSetChanged();
				break;
		}
		
	}

	/**
	 * 彈出選圖片窗口
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			// The popup covers the whole screen and is anchored to the bottom of the parent. With
			// a background drawable set, touches outside the window dismiss it.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The camera button checks storage before launching the camera. The album
					// button opens PicPickActivity, whose result is handled as
					// PHOTO_PICKED_WITH_DATA.
					doPickPhotoAction();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(CircleTieziPublishActivity.this, PicPickActivity.class);
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * 拍照前檢查存儲卡
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToastShort("\u6ca1\u6709\u53ef\u7528\u7684\u5b58\u50a8\u5361");
		}
	}

	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			// The file name is the current time in milliseconds plus ".jpg", placed in PHOTO_DIR.
			// EXTRA_OUTPUT asks the camera to write the full-size photo there, and
			// onActivityResult then reads it through mCurrentPhotoFile.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToastShort("\u672a\u627e\u5230\u7cfb\u7edf\u76f8\u673a\u7a0b\u5e8f");
		}
	}

	/**
	 * Request codes used by onActivityResult. The gallery editor uses the literal 20.
	 */
	private static final int CAMERA_WITH_DATA = 3023; // 拍照
	public static final int PHOTO_PICKED_WITH_DATA = 3021; // 選圖片

	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		// Looks up the file path in MediaStore's DATA column for a URI that has an authority. A
		// URI without one returns null.
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String path = null;
			String[] projection = new String[] { MediaStore.Images.Media.DATA };

			Cursor cursor = this.managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			return path;
		}
		return null;
	}

	// 壓縮圖片並保存，返回保存路徑
	private String save() {
		String fileStr = null;
		// With no current file, or a picture that cannot be read or written, this returns null,
		// and the callers leave that picture out.
		if (mCurrentPhotoFile != null) {
			// The compressed copy is named "small_" plus the source name inside the album
			// directory, so the same source always overwrites the same copy. It is written as JPEG
			// at quality 40.
			File f = new File(PictureUtil.getAlbumDir(), "small_"+ mCurrentPhotoFile.getName());
			FileOutputStream fos = null;
			try {
				Bitmap bm = PictureUtil.getSmallBitmap(mCurrentPhotoFile.getAbsolutePath());
				fos = new FileOutputStream(f);
				bm.compress(CompressFormat.JPEG, 40, fos);
				fileStr = f.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fileStr;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bimp.drr.clear();
	}
}
