/*
 * Backs an image picker grid: each cell shows one ImageItem from the given list, with a check icon
 * and a highlighted label when the item is selected. A tap toggles selection on the item itself,
 * keeps the running selectTotal and the map of selected paths in step, and reports the new total
 * through the optional TextCallback. Selection is capped by CircleConstant.ADD_PIC_MAX, counted
 * together with Bimp.drr.size(). A tap that would pass that cap sends message 0 to the Handler
 * instead.
 */
package cn.com.zenlevio.circle.album;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.CircleConstant;
import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.utils.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();


    Activity act;
    /**
     * Selected image paths, each mapped to itself; entries are added and removed in the click
     * handler alongside selectTotal.
     */
    Map<String, String> map = new HashMap<String, String>();
    List<ImageItem> dataList;
    private Handler mHandler;
    /**
     * Null until setTextCallback is called; each change to selectTotal is reported through it only
     * when it is set.
     */
    private TextCallback textcallback = null;

    public ImageGridAdapter(Activity act, List<ImageItem> list,Handler mHandler) {
        this.act = act;
        dataList = list;
        this.mHandler = mHandler;
    }


    public interface TextCallback {
        public void onListen(int count);
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here, so callers get null for any position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Counts selections made through this adapter; it starts at 0 whatever isSelected flags the
     * items in dataList already carry.
     */
    private int selectTotal = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_grid, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();

        }
        final ImageItem item = dataList.get(position);
        viewHolder.iv.setTag(item.imagePath);
        // An empty or null imagePath falls back to the no_pic drawable id, passed to
        // ImageUtil.display as a string.
        if (!TextUtils.isEmpty(item.imagePath)) {
            ImageUtil.display(item.imagePath, viewHolder.iv);
        } else {
            ImageUtil.display(String.valueOf(R.drawable.no_pic), viewHolder.iv);
        }


        // Both branches set the check icon and the label background, so a recycled cell never
        // keeps the previous item's selection look.
        if (item.isSelected) {
            viewHolder.selected.setImageResource(R.drawable.icon_data_select);
            viewHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            viewHolder.selected.setImageResource(-1);
            viewHolder.text.setBackgroundColor(Color.TRANSPARENT);
        }

        final Holder holder = viewHolder;
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The path is read again from dataList at click time, using the captured position,
                // and serves as the key into map.
                final String imagePath = dataList.get(position).imagePath;
                // Below the cap a tap toggles freely: if the cap were 9, with 3 paths in Bimp.drr
                // and 5 selected here, 8 < 9, so an unselected item becomes selected and
                // selectTotal becomes 6.
                if ((Bimp.drr.size() + selectTotal) < CircleConstant.ADD_PIC_MAX) {
                    item.isSelected = !item.isSelected;
                    if (item.isSelected) {
                        holder.selected.setImageResource(R.drawable.icon_data_select);
                        holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
                        selectTotal++;
                        if (textcallback != null)
                            textcallback.onListen(selectTotal);
                        map.put(imagePath, imagePath);
                    } else if (!item.isSelected) {
                        holder.selected.setImageResource(-1);
                        holder.text.setBackgroundColor(Color.TRANSPARENT);
                        selectTotal--;
                        if (textcallback != null)
                            textcallback.onListen(selectTotal);

                        map.remove(imagePath);
                    }
                } else if (((Bimp.drr.size() + selectTotal) >= CircleConstant.ADD_PIC_MAX)) {

                    if (item.isSelected) {
                        item.isSelected = !item.isSelected;
                        holder.selected.setImageResource(-1);
                        holder.text.setBackgroundColor(Color.TRANSPARENT);
                        selectTotal--;
                        if (textcallback != null)
                            textcallback.onListen(selectTotal);

                        map.remove(imagePath);
                    } else {
                        // 已达到可选图片上限，通知界面
                        Message.obtain(mHandler, 0).sendToTarget();
                    }


                }


            }
        });


        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }

}
