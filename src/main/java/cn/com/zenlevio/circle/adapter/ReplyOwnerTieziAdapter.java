/*
 * Feeds an adapter view with one square image per ImageBean in the list it was given, reusing row
 * views through a ViewHolder stored as the view tag. Each getView sizes the image view from the
 * add_tiezi_pic_width dimension and loads the bean's url into it. resetImgList empties that same
 * list in place.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.utils.ImageUtil;

import java.util.List;

public class ReplyOwnerTieziAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBean> imgList;
    private LayoutInflater inflater;
    private int imageWidth = 0;
    private int max;

    public ReplyOwnerTieziAdapter(Context context, List<ImageBean> imgList,int max) {
        this.context = context;
        this.imgList = imgList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.public_img_width);
        this.max = max;
    }

    @Override
    public int getCount() {
        // Reads the list live, so items the caller adds to or removes from it change the count
        // without any copy.
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // its holder as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.publish_img_item, null);
            viewHolder.iv = (ImageView) convertView
                    .findViewById(R.id.iv_publish_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both sides use add_tiezi_pic_width, so every image is a square of that many pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(
                        R.dimen.add_tiezi_pic_width), context.getResources()
                .getDimensionPixelSize(R.dimen.add_tiezi_pic_width));
        viewHolder.iv.setLayoutParams(params);
        ImageUtil.display(imgList.get(position).getUrl(), viewHolder.iv);

        return convertView;
    }

    public void resetImgList(){
        // Clears the caller's list itself, after which getCount reports 0.
        imgList.clear();
    }
    class ViewHolder {
        ImageView iv;
    }
}
