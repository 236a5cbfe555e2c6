/*
 * Binds each published post to a timeline row: comment count, body, creation time, title and view
 * count go into cached text views, and the post's images are rebuilt inside a FlowLayout. The
 * constructor works out a width budget, sw, from the screen width. bindData sizes the images from
 * sw and stores the chosen layout params in a field, which addImageView then applies to every
 * image it inflates. Tapping an image opens the gallery with the whole image list and that image's
 * index.
 */
package cn.com.zenlevio.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.PicGalleryActivity;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.view.FlowLayout;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.io.Serializable;
import java.util.List;

public class CircleTieziPublishedAdapter extends XBaseAdapter<TieBaBean> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by bindData just before its addImageView calls, so all images of one row share the same
     * size; the field is shared across rows and only holds the last choice.
     */
    private ViewGroup.LayoutParams params;
    /**
     * 屏幕可用宽度
     */
    private int sw;

    public CircleTieziPublishedAdapter(Context context, int textViewResourceId, List<TieBaBean> mList) {
        super(context, textViewResourceId, mList);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取屏幕宽度
        sw = CommonUtils.getScreenWidth((Activity) context);
        // sw ends up as the screen width minus the tiezi_published_img_width dimension; the
        // Activity cast above means a plain Context makes construction throw ClassCastException.
        sw -= context.getResources().getDimensionPixelSize(R.dimen.tiezi_published_img_width);
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder h, TieBaBean tieBaBean) {

        TextView tvDate = (TextView) h.findCachedView(R.id.tv_date); // 时间
        TextView tvCommentNum = (TextView) h.findCachedView(R.id.tv_commentNum); // 评论数
        TextView tvContent = (TextView) h.findCachedView(R.id.tv_content); // 内容
        TextView tvHuatiName = (TextView) h.findCachedView(R.id.tv_huatiName); // 话题
        TextView tvBrowseNum = (TextView) h.findCachedView(R.id.tv_browseNum); // 浏览量


        tvCommentNum.setText(tieBaBean.getCommentAmount());
        tvContent.setText(tieBaBean.getTopicBody());
        tvDate.setText(tieBaBean.getCreateTime());
        tvHuatiName.setText(tieBaBean.getTitle());
        tvBrowseNum.setText(tieBaBean.getViewAmount());
        // 根据位置给创建时间tv设置不同的背景
        if (position == 0) {
            // Both branches set a background, so a recycled row never keeps the top style of row
            // 0.
            h.findCachedView(R.id.tv_date).setBackgroundResource(R.drawable.timeline_top1_tv_bg);
        } else {
            h.findCachedView(R.id.tv_date).setBackgroundResource(R.drawable.timeline_other_tv_bg);
        }
        ((FlowLayout) h.findCachedView(R.id.flowlaytou)).removeAllViews();
        // The flow layout was emptied just above because rows are recycled; without that, images
        // from the previously bound post would stay in the row.
        final List<ImageBean> imgList = tieBaBean.getImageAttr();
        if (null != imgList && imgList.size() > 0) {
            h.findCachedView(R.id.flowlaytou).setVisibility(View.VISIBLE);
            if (imgList.size() == 1) {
                ImageBean imageBean = imgList.get(0);
                // A single image is half of sw wide and keeps its aspect ratio, in integer math
                // from left to right. For example, with sw=600 and a 800x400 image it is 300 wide
                // and 300*400/800=150 high. A width of 0 (no size data) wraps the height instead.
                params = new ViewGroup.LayoutParams(sw / 2, imageBean.getWidth() <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : sw / 2 * imageBean.getHeight() / imageBean.getWidth());
                String url = CommonUtils.getSLYimgUrl(imageBean.getUrl());
                addImageView((FlowLayout) h.findCachedView(R.id.flowlaytou), url, imgList, 0);
            } else {
                // Two or more images become sw/3 squares, so with sw=600 each is 200x200; they are
                // loaded through getSLZimgUrl, while a lone image uses getSLYimgUrl.
                params = new ViewGroup.LayoutParams(sw / 3, sw / 3);

                for (int i = 0; i < imgList.size(); i++) {
                    String url = CommonUtils.getSLZimgUrl(imgList.get(i).getUrl());
                    addImageView((FlowLayout) h.findCachedView(R.id.flowlaytou), url, imgList, i);
                }
            }
        } else {
            // A null or empty image list hides the flow layout, so the row takes no space for
            // images.
            h.findCachedView(R.id.flowlaytou).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one image view, gives it the params last set by bindData, loads imgUrl into it and
     * appends it to parentView; currPos is captured per image so the click opens the gallery at
     * that index.
     */
    private void addImageView(FlowLayout parentView, String imgUrl, final List<ImageBean> imgList, final int currPos) {
        ImageView iv = (ImageView) inflater.inflate(R.layout.weixiu_image_layout, null);
        iv.setLayoutParams(params);
        ImageUtil.display(imgUrl, iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicGalleryActivity.class);
                // putExtra needs a Serializable, so the list is cast; the gallery gets the full
                // list under imgList and the tapped index under curPos.
                intent.putExtra("imgList", (Serializable) imgList);
                intent.putExtra("curPos", currPos);
                context.startActivity(intent);
            }
        });
        parentView.addView(iv);
    }
}
