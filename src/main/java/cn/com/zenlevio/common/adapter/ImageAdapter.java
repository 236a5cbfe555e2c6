/*
 * Displays a list of image paths, each prefixed with the image server address from UserInfoCache.
 * In type 2 the adapter adds one trailing slot while fewer than SELECT_IMAGE_MAX images exist.
 * getItem returns null for that slot, and bindView draws the placeholder image there.
 * getSuperCount exposes the real item count without that extra slot.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.widget.ImageView;

import cn.com.zenlevio.common.utils.UserInfoCache;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAdapter extends JavaBeanBaseAdapter {

	
	public ImageAdapter(Context context) {
		super(context, j.x);
		this.context = context;
		// The default type 1 shows only the real items, with no extra slot.
		this.mType=1;
	}
	
	private int mType;
	
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}
	
	private int SELECT_IMAGE_MAX=6;
	public ImageAdapter(Context context,int select_image_max) {
		this(context);
		this.SELECT_IMAGE_MAX=select_image_max;
	}
	
	public int getSuperCount(){
		return super.getCount();
	}
	@Override
	public int getCount() {
		if (2==getType()) {
			// For example, with the default limit of 6: 0 images give 1 slot, 3 give 4, and 6 give
			// 6.
			if (super.getCount()!=0&&SELECT_IMAGE_MAX>super.getCount()) {
				return super.getCount()+1;
			}else if (super.getCount()==0) {
				return 1;
			}
		}
		return super.getCount();
	}
	
	@Override
	public String getItem(int position) {
		// Positions past the real items, such as the extra slot, yield null instead of reaching
		// the parent's data.
		return super.getCount()>0&&position<super.getCount()?(String)super.getItem(position):null;
	}
	
	private Context context;
	@Override
	protected void bindView(int position, JavaBeanViewHolder holder, Object data) {
		ImageView showImageView = (ImageView) holder.findCachedView(q.d.Z);
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
        .showImageForEmptyUri(e.b.aU)   
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

		// A null path lets the loader apply its empty-URI image. The line below then also sets
		// that placeholder directly.
		String path = getItem(position) == null ? null : UserInfoCache.getImgAddress() + getItem(position);
		ImageLoader.getInstance().displayImage(path,showImageView,options);
		if (getItem(position) == null) { //没有图片的条目显示加号图片
			showImageView.setImageResource(e.b.aU);
		}
		
	}
}
