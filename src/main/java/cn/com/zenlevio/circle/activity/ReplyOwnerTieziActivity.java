/*
 * Screen for replying to a floor owner's post. The owner object comes from the "owner_floor"
 * intent extra, the user types text and may attach one image, and the title-bar button sends both
 * through DoReplyOwnerTiezi. The grid shows imgList, whose trailing placeholder nextImg opens a
 * chooser for the camera or the album picker; tapping a real image opens PicGalleryActivity.
 * Gallery and picker results rebuild imgList from the shared static path list Bimp.drr, and a
 * camera result replaces it with the new photo, each file compressed through save() first.
 * CircleConstant.ADD_PIC_MAX is set to 1 in init, then restored to 6 in onDestroy, which also
 * clears Bimp.drr.
 */
package cn.com.zenlevio.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.zenlevio.circle.adapter.ReplyOwnerTieziAdapter;
import cn.com.zenlevio.circle.album.Bimp;
import cn.com.zenlevio.circle.album.PicPickActivity;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziOwner;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoReplyOwnerTiezi;
import cn.com.zenlevio.circle.utils.AbStrUtil;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.PictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplyOwnerTieziActivity extends XBaseActivity{
	private GridView gv ;
	private List<ImageBean> imgList;
	private ReplyOwnerTieziAdapter adapter;
	/**
	 * Placeholder "add picture" entry. Whether it is in imgList is how the code tells that no real
	 * image was chosen, and the grid click handler compares against it with equals() to choose
	 * between picking and viewing.
	 */
	private ImageBean nextImg ;
	private EditText et ;
	private boolean showLocation;
	private String content;
	private TieziOwner mOwnerFloor;
	
	
	
	
	
	private String mFileName;
	private boolean canClick = true;

	/**
	 * Set in onCreate only when the storage card exists; doTakePhoto writes the full-size camera
	 * image here.
	 */
	private String PHOTO_DIR = null;
    /**
     * Also reused as the input of save() while looping over picked paths, so after a result it
     * points at the last file processed.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_owner_tiezi_layout);
		// init may call finish() when the owner extra is missing, but onCreate still runs the
		// storage check afterwards.
		init();
        if (!CommonUtils.isSDCardExits()) {
            showToastShort("存储卡不存在");
        } else {
            PHOTO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }
		
	}
	private void init(){
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a null
		// owner closes the screen before any view is set up.
		mOwnerFloor = (TieziOwner) getIntent().getExtras().getSerializable("owner_floor");
		if(mOwnerFloor == null ){
			finish();
			return;
		}
		setTitle(R.string.title_community_doctor);
		setWindowTitleRight(initRightTitleBtn(getTitleBarView(),R.string.reply_tiezi),true);
		// Limits this reply to a single image. The field is static and shared, which is why
		// onDestroy puts it back.
		CircleConstant.ADD_PIC_MAX = 1;
		((TextView)findViewById(R.id.tv_huatiTitle)).setText("#"+ mOwnerFloor.getTitle() +"#");
		gv = (GridView)findViewById(R.id.gv_publish);
		et = (EditText) findViewById(R.id.et_publish);
		nextImg = new ImageBean(String.valueOf(R.drawable.icon_addpic_unfocused));
		imgList = new ArrayList<ImageBean>();
		imgList.add(nextImg);
		adapter = new ReplyOwnerTieziAdapter(this,imgList,1);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Tapping the placeholder hides the keyboard and shows the source chooser; any
				// other cell opens the gallery at that position.
				if(imgList.get(pos).equals(nextImg)){
					et.clearFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					new PopupWindows(ReplyOwnerTieziActivity.this, gv);
				}else{
					Intent intent = new Intent(ReplyOwnerTieziActivity.this,PicGalleryActivity.class);
					intent.putExtra("curPos", pos);
					// The placeholder is taken out so the gallery receives only real images. The
					// list is rebuilt when the gallery returns with request code 0x14.
					if(imgList.contains(nextImg))
						imgList.remove(nextImg);
					intent.putStringArrayListExtra("imgList", (ArrayList) imgList);
					intent.putExtra("canDel", true);
					startActivityForResult(intent, 0x14);
					
				}
			}
			
		});
	}
	//右上角按钮
	private View initRightTitleBtn(View mTitleView, int strId){
		View v = LayoutInflater.from(this).inflate(R.layout.title_right, null);
		TextView tvTitleView = (TextView)v.findViewById(R.id.tv_title_view);
		tvTitleView.setVisibility(View.VISIBLE);
		tvTitleView.setText(strId);
		tvTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = et.getText().toString();
				// Text is required and images are optional. Only a list holding just the
				// placeholder counts as "no picture"; for example [nextImg] gives false, while
				// [img] or an empty list gives true.
				if(!TextUtils.isEmpty(content.trim())){
					showProgress();
					boolean isUpdatePic = false;
					if(imgList.size() == 1 && imgList.contains(nextImg)){
						isUpdatePic = false;
					}else{
						isUpdatePic = true;
					}
					DoReplyOwnerTiezi.getInstance(ReplyOwnerTieziActivity.this).DoReplyOwnerFloor(isUpdatePic, imgList, mOwnerFloor, content, new ApiCallback<Object>() {

						@Override
						public void onSuccess(Object data) {
							dissProgress();
							canClick = true;
							Intent intent = new Intent();
							// Result code 6 with "rublish" tells the caller that a reply was
							// posted. "picUpdata" is added only when the list is non-empty and has
							// no placeholder, meaning an image was sent.
							intent.putExtra("rublish", true);
							if(imgList.size() > 0 && !imgList.contains(nextImg)){
								intent.putExtra("picUpdata", true);
								//清空上传列表图片缓存
								imgList.clear();
							}

							setResult(6, intent);
							finish();
							showToastShort("回帖成功");
							
						}

						@Override
						public void onFailure(final Result<Object>result) {
							dissProgress();
							// Failures with empty text are dropped silently. This specific message
							// opens a dialog that leads on through CommonUtils.JumpToActivity, and
							// any other message is toasted; runOnUiThread moves the UI work to the
							// main thread whichever thread the callback uses.
							if (TextUtils.isEmpty(result.text)) return;
				            if ("请完善社区个人信息".equals(result.text)) {
				            	runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showDialog(result.text, "马上去", "取消", new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												dissDialog();
												CommonUtils.JumpToActivity(ReplyOwnerTieziActivity.this);
											}

										});
									}
								});
				            }else{
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showToastShort(result.text);
										
									}
								});
				            }
						
						}
					});
					
				}else{
					showToastShort(getResources().getString(R.string.cannotbenull));
				}
			}
		});
		
		return v;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Cases 0x14 and TAKE_PHOTO break to the shared
		// notifyDataSetChanged at the end, TAKE_PHOTO2 refreshes and returns on its own, and
		// unknown codes return without a refresh.
		if(resultCode != RESULT_CANCELED){
			switch (requestCode) {
			case 0x14:
				imgList.clear();
				// Each path is compressed to a small_ copy, and failed paths are skipped. The
				// placeholder is re-appended only while below ADD_PIC_MAX, so with a max of 1 one
				// surviving image gives [img] and none gives [nextImg].
				for (int i = 0; i < Bimp.drr.size(); i++) {
					mCurrentPhotoFile = new File(Bimp.drr.get(i));
					String path = save();
					if (path != null) imgList.add(new ImageBean(path));
				}
				if(imgList.size() < CircleConstant.ADD_PIC_MAX && !imgList.contains(nextImg)){
					imgList.add(imgList.size(),nextImg);
				}
				break;
			case TAKE_PHOTO:
				// mCurrentPhotoFile was set by doTakePhoto. The photo is registered with the
				// gallery and compressed, then its compressed path is appended to Bimp.drr and
				// becomes the only imgList entry. If compression fails, the method returns without
				// a refresh.
				if(mCurrentPhotoFile!=null){
                    PictureUtil.galleryAddPic(this, mCurrentPhotoFile.getAbsolutePath());
                    String url = save();
					if (url == null) return;
					imgList.clear();
					Bimp.drr.add(url);
					imgList.add(new ImageBean(url));
				}else{
					return;
				}
				break;
			case TAKE_PHOTO2:
				imgList.clear();
				for (int i = 0; i < Bimp.drr.size(); i++) {
					mCurrentPhotoFile = new File(Bimp.drr.get(i));
					String path = save();
					if (path != null) imgList.add(new ImageBean(path));
				}
				if(imgList.size()<CircleConstant.ADD_PIC_MAX && !imgList.contains(nextImg)){
					imgList.add(imgList.size(),nextImg);
				}
				adapter.notifyDataSetChanged();
				return;
			default:
				return;
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Request codes for the camera capture and for PicPickActivity.
	 */
	private static final int TAKE_PHOTO  = 3023;
	private static final int TAKE_PHOTO2  = 3021;
    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // Checks the mounted state again at click time, apart from the check in onCreate.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            showToastShort("没有可用的存储卡");
        }
    }

    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full image to this file rather than
            // returning only a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            showToastShort("未找到系统相机程序");
        }
    }

	//路径转换
	public String getPath(Uri uri) {
		String mPath = null ;
		// A Uri with an empty authority yields null; otherwise the MediaStore DATA column of the
		// first cursor row is returned.
		if(!AbStrUtil.isEmpty(uri.getAuthority())){
			String[] projection = { MediaStore.Images.Media.DATA };  
			Cursor cursor = managedQuery(uri, projection, null, null, null);  
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			mPath = cursor.getString(column_index);
		}
		return mPath;
	}
	/**
	 * Full-screen chooser shown at the bottom of the parent as soon as it is constructed. The
	 * camera and album buttons act first and then dismiss it, and cancel only dismisses.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A non-null background together with focusable and outside-touchable lets an outside
			// touch or the back key close the window.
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
				@Override
				public void onClick(View v) {
					// 照相
					doPickPhotoAction();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReplyOwnerTieziActivity.this, PicPickActivity.class);
					// The picker's result comes back as TAKE_PHOTO2.
					startActivityForResult(intent, TAKE_PHOTO2);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}

	/**
	 * 压缩当前图片并保存为小图，返回小图路径
	 */
	private String save() {
		String imageFilePath = null;
		// Reads the shared mCurrentPhotoFile, so callers set it before each call. The output goes
		// to PictureUtil.getAlbumDir() as "small_" plus the source name (a.jpg becomes
		// small_a.jpg) at JPEG quality 40. Any exception, including a null bitmap, is printed and
		// gives null.
		final File takenPhotoFile = mCurrentPhotoFile;
		if (takenPhotoFile != null) {
			File dstFile = new File(PictureUtil.getAlbumDir(), "small_"+takenPhotoFile.getName());
	        try {
	            Bitmap bitmap = PictureUtil.getSmallBitmap(takenPhotoFile.getAbsolutePath());
	            FileOutputStream out = new FileOutputStream(dstFile);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
	            out.close();
	            imageFilePath = dstFile.getAbsolutePath();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
		return imageFilePath;
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The next screen that uses these statics then starts with a limit of 6 and no leftover
    	// paths.
    	CircleConstant.ADD_PIC_MAX = 6;
    	Bimp.drr.clear();

	}

}
