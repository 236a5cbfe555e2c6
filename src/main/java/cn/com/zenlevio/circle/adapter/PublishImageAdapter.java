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

/**
 * Picture grid of the publish screen; the last item may be the add-picture button.
 */
public class PublishImageAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBean> imgList;
    private LayoutInflater inflater;

    public PublishImageAdapter(Context context, List<ImageBean> imgList) {
        this.context = context;
        this.imgList = imgList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.publish_img_item, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_publish_item);
        int w = context.getResources().getDimensionPixelSize(R.dimen.add_tiezi_pic_width);
        iv.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        ImageUtil.display(imgList.get(position).getUrl(), iv);
        return convertView;
    }
}
