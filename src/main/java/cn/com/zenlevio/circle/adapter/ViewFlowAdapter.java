/*
 * Supplies banner images for a looping view. getCount reports Integer.MAX_VALUE whenever the list
 * had items, and getItem and getView map any position back into the list by modulo. Each row shows
 * the banner's group index image and, when tapped, opens the post details screen with that
 * banner's post id and shouldFinish set to false.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleTieziDetailsActivity;
import cn.com.zenlevio.circle.domain.BannerBean;
import cn.com.zenlevio.circle.utils.ImageUtil;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {
    private Context context;
    private List<BannerBean> bannerList;
    private LayoutInflater inflater;
    /**
     * Captured once in the constructor; the modulo in getItem and getView uses this count, not the
     * list's current size.
     */
    private int size;

    public ViewFlowAdapter(Context context, List<BannerBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = bannerList.size();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 items; any other list gives an effectively endless count.
        return size > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 banners position 7 maps to 7 % 3 = 1, the second banner.
        return bannerList.get(position % size);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_flow_item, null);
            viewHolder.iv = (ImageView) convertView
                    .findViewById(R.id.iv_view_flow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // banner is final so the click listener set below captures this row's banner; the listener
        // is replaced on every bind, so a recycled view opens the banner it now shows.
        final BannerBean banner = bannerList.get(position % size);
        ImageUtil.display(banner.getGroupIndexImage(), viewHolder.iv);

        // 图片的点击事件,跳转到帖子详情页面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleTieziDetailsActivity.class);
                intent.putExtra("shouldFinish", false);
                intent.putExtra("TieziID", banner.getTId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
    }
}
