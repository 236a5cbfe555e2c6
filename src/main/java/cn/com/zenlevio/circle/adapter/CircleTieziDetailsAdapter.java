/*
 * Binds each floor of a post's detail thread: poster name, floor number, gender, time, level,
 * avatar, body text, at most one body image, a reply preview and a more-replies link. The
 * more-replies link and the floor itself check at tap time whether the user has joined the post's
 * group, via iActivity.mTieziDetailsManager.getTieba().getAttTpye(). If not, a dialog offers to
 * join. Success sets attTpye to 1 on that shared bean and raises three static shouldRefresh flags,
 * but opens nothing, so the user taps again. Dialogs, progress and that state come from the
 * CircleTieziDetailsActivity passed in.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleContentActivity;
import cn.com.zenlevio.circle.activity.CircleListActivity;
import cn.com.zenlevio.circle.activity.CircleTieziDetailsActivity;
import cn.com.zenlevio.circle.activity.CommentTieziFloorActivity;
import cn.com.zenlevio.circle.activity.PicGalleryActivity;
import cn.com.zenlevio.circle.domain.CommentBean;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.domain.TieziDetails;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleAttention;
import cn.com.zenlevio.circle.utils.CommonUtils;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.circle.view.FlowLayout;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleTieziDetailsAdapter extends XBaseAdapter<TieziDetails> {

  private CircleTieziDetailsActivity iActivity;
  /**
   * Pixel width available for body images: screen width minus the tiezi_pic_width dimension, set
   * once in the constructor. For example, a 1080 screen and a 120 dimension give 960.
   */
  private int sw;
  /**
   * The same list reference handed to the superclass; setTieziList refills it in place.
   */
  private List<TieziDetails> dataList;

  public CircleTieziDetailsAdapter(CircleTieziDetailsActivity context, int layoutId,
                                   List<TieziDetails> objects) {
    super(context, layoutId, objects);
    iActivity = context;
    sw = CommonUtils.getScreenWidth(iActivity);
    sw = sw - context.getResources().getDimensionPixelSize(R.dimen.tiezi_pic_width);
    this.dataList = objects;
  }

  /**
   * Inflates one ImageView at the given size, loads url into it and appends it to the container. A
   * tap opens PicGalleryActivity with a one-item list holding only this entity and curPos set to
   * pos.
   */
  private void addImageView(FlowLayout contaner, String url,
                            ViewGroup.LayoutParams param, final ImageBean entity, final int pos) {
    LayoutInflater inflater = (LayoutInflater) iActivity.getLayoutInflater();
    ImageView imgView = (ImageView) inflater.inflate(R.layout.weixiu_image_layout, null);
    imgView.setLayoutParams(param);
    ImageUtil.display(url, imgView);
    // A new list for each image, captured by its listener, so each view carries its own single
    // entry.
    final List<ImageBean> imgList = new ArrayList<ImageBean>(0);
    imgList.add(entity);
    imgView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // 查看大图
        Intent intent = new Intent(iActivity, PicGalleryActivity.class);
        intent.putExtra("imgList", (Serializable) imgList);
        intent.putExtra("curPos", pos);
        iActivity.startActivity(intent);
      }

    });
    contaner.addView(imgView);
  }

  /**
   * Replaces the list's contents, not the list object, then redraws.
   */
  public void setTieziList(List<TieziDetails> dataList){
    // Copy first, because if the caller passes this same list, clearing it before copying would
    // leave nothing to add back.
    List<TieziDetails> fresh = new ArrayList<TieziDetails>(dataList);
    this.dataList.clear();
    this.dataList.addAll(fresh);
    notifyDataSetChanged();
  }

  @Override
  public void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder, final TieziDetails object) {

    ((TextView)holder.findCachedView(R.id.tiezi_owner_nickname)).setText(object.getNickName());
    ((TextView)holder.findCachedView(R.id.tiezi_ranking)).setText("第" + object.getFloorNo() +"楼");
    if("男".equals(object.getFansSex())){
      ((ImageView)holder.findCachedView(R.id.owner_sex)).setImageResource(R.drawable.icon_male);
    }else{
      ((ImageView)holder.findCachedView(R.id.owner_sex)).setImageResource(R.drawable.icon_female);
    }

    ((TextView)holder.findCachedView(R.id.tiezi_time)).setText(object.getCreateTime());
    ((TextView)holder.findCachedView(R.id.tiezi_designation)).setText(object.getLeveLName());

    // An empty or null face shows the default avatar, passing its drawable id as a string to
    // displayRound. Otherwise the face url goes through CommonUtils.RandomSuffix first.
    if (TextUtils.isEmpty(object.getFansFace())) {
      ImageUtil.displayRound(String.valueOf(R.drawable.default_avatar), ((ImageView)holder.findCachedView(R.id.tiezi_owner_avater)));
    } else {
      ImageUtil.displayRound(CommonUtils.RandomSuffix(object.getFansFace()), ((ImageView)holder.findCachedView(R.id.tiezi_owner_avater)));
    }
    ((TextView)holder.findCachedView(R.id.tiezi_owner_content)).setText(object.getTopicBody());
    ((ImageView)holder.findCachedView(R.id.tiezi_owner_avater)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtils.JumpToActivity(iActivity, object.getFansNo(),object.getUserType());
      }
    });
    // 加载图片
    FlowLayout flowLayout = (FlowLayout) holder.findCachedView(R.id.flowlaytou);
    // Cleared on every bind so images from an earlier bind of this view do not pile up.
    flowLayout.removeAllViews();
    if (!TextUtils.isEmpty(object.getTopicBodyImages())) {
      // One image only, built from the whole getTopicBodyImages string and the bean's width and
      // height.
      ImageBean entity = new ImageBean( object.getTopicBodyImages(), object.getImageWidth(), object.getImageHeight() );
      if( !TextUtils.isEmpty(entity.getUrl()) ){
        flowLayout.setVisibility(View.VISIBLE);
        // 重新设置布局
        ViewGroup.LayoutParams param = null;
        // Integer math with the product taken before the division. A width of 0 (no size data)
        // wraps the height instead. Landscape or square at sw 960: width 940, and an 800x600
        // image gives height 940*600/800 = 705.
        if (entity.getWidth() == 0) {
          param = new ViewGroup.LayoutParams(sw - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (entity.getWidth() >= entity.getHeight()) {
          param = new ViewGroup.LayoutParams(sw - 20, (sw - 20) * entity.getHeight()
                  / entity.getWidth());
        } else {
          // Portrait case: the width is two thirds of sw. At sw 960 that is 640, and a 600x800
          // image gets height 640*800/600 = 853, with 853.3 truncated.
          param = new ViewGroup.LayoutParams(sw *2 / 3, sw *2 / 3 * entity.getHeight()
                  / entity.getWidth());
        }
        // The container spans its parent and centers the image horizontally.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.CENTER_HORIZONTAL;
        flowLayout.setLayoutParams(param1);

        // The url passes through CommonUtils.getSLYimgUrl before loading. Index 0 matches the
        // gallery's one-item list.
        addImageView(flowLayout,
                CommonUtils.getSLYimgUrl(entity.getUrl()), param, entity, 0);
      }
    }

    //更多回复
    if(object.getReCommNumber()>0){
      ((TextView)holder.findCachedView(R.id.more_reply)).setVisibility(View.VISIBLE );
      ((TextView)holder.findCachedView(R.id.more_reply)).setText("更多" + object.getReCommNumber() + "条回复");
      ((TextView)holder.findCachedView(R.id.more_reply)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Membership is checked when tapped, not when bound, so a join made from any row counts
          // at once.
          if(iActivity.mTieziDetailsManager.getTieba().getAttTpye() == 0){
            iActivity.showDialog("加入圈子后才能查看更多回复哦", "加入", "取消", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The dialog closes before progress shows, then the join request goes out for the
                // post's group.
                iActivity.dissDialog();
                iActivity.showProgress();
                DoCircleAttention.getInstance(iActivity).doOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL, iActivity.mTieziDetailsManager.getTieba().getGroupId(), new ApiCallback<NothingBean>() {
                  @Override
                  public void onSuccess(NothingBean bean) {
                    iActivity.dissProgress();
                    // Marks the shared post bean as joined so later taps skip the dialog; the
                    // reply screen is not opened here.
                    iActivity.mTieziDetailsManager.getTieba().setAttTpye(1);
                    iActivity.showToastShort("加入圈子成功");
                    // These static flags tell the other group screens to reload.
                    CircleContentActivity.shouldRefresh = true;
                    CircleFragment.shouldRefresh = true;
                    CircleListActivity.shouldRefresh = true;
                  }

                  @Override
                  public void onFailure(final Result<NothingBean> result) {
                    iActivity.dissProgress();
                    // No toast for an empty or null text; the toast is posted through
                    // runOnUiThread.
                    if( !TextUtils.isEmpty(result.text) ){
                      iActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          iActivity.showToastShort(result.text);
                        }
                      });
                    }
                  }
                });
              }
            });
          }else{
            // Joined: open this floor's reply screen, keyed by its comment id under "ComId".
            Intent i = new Intent(iActivity,CommentTieziFloorActivity.class);
            i.putExtra("ComId",object.getComId());
            iActivity.startActivity(i);  //回复
          }
        }
      });

    }else{
      ((TextView)holder.findCachedView(R.id.more_reply)).setVisibility(View.GONE);
    }
    // 添加回复内容
    LinearLayout contaner = (LinearLayout) holder.findCachedView(R.id.tiezi_reply_layout);
    // The preview shows only for a non-null, non-empty reply list; otherwise both the line and the
    // container are hidden.
    if ((object.getReCommFans() != null && object.getReCommFans().size() > 0)) {
      ((ImageView)holder.findCachedView(R.id.tiezi_imaginary_line)).setVisibility(View.VISIBLE);
      contaner.setVisibility(View.VISIBLE);
      // Cleared before adding again so a view bound again does not keep an earlier floor's
      // replies.
      contaner.removeAllViews();
      int cSize = object.getReCommFans().size();
      for (int i = 0; i < cSize; i++) {
        // One tiezi_comment_item per reply, inflated without a parent and added in list order.
        View view = LayoutInflater.from(iActivity).inflate(R.layout.tiezi_comment_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tiezi_comment_diy);
        CommentBean cInfo = object.getReCommFans().get(i);
        // Nickname in black and body in grey, escaped and rendered through Html.fromHtml.
        String s = "<font color='#000000'>" + TextUtils.htmlEncode(String.valueOf(cInfo.getNickName())) + "："
                + "</font><font color='#949494'>" + TextUtils.htmlEncode(String.valueOf(cInfo.getTopicBody())) + "</font>";
        // String.valueOf turns a null nickname or body into the text "null". Escaping keeps user
        // text from adding its own tags.
        tv.setText( Html.fromHtml(s) );
        contaner.addView(view);
      }
    } else {
      ((ImageView)holder.findCachedView(R.id.tiezi_imaginary_line)).setVisibility(View.GONE);
      contaner.setVisibility(View.GONE);
    }

    ((LinearLayout)holder.findCachedView(R.id.tiezi_des_item)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The same join gate as the more-replies link, checked when tapped. Joined users go
        // straight to this floor's reply screen.
        if(iActivity.mTieziDetailsManager.getTieba().getAttTpye() == 0){
          iActivity.showDialog("加入圈子后才能回帖哦", "加入", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              iActivity.dissDialog();
              iActivity.showProgress();
              DoCircleAttention.getInstance(iActivity).doOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL, iActivity.mTieziDetailsManager.getTieba().getGroupId(), new ApiCallback<NothingBean>() {
                @Override
                public void onSuccess(NothingBean bean) {
                  iActivity.dissProgress();
                  // Success changes only membership and the refresh flags; the user taps again to
                  // reply.
                  iActivity.mTieziDetailsManager.getTieba().setAttTpye(1);
                  iActivity.showToastShort("加入圈子成功");
                  CircleContentActivity.shouldRefresh = true;
                  CircleFragment.shouldRefresh = true;
                  CircleListActivity.shouldRefresh = true;
                }

                @Override
                public void onFailure(final Result<NothingBean> result) {
                  iActivity.dissProgress();
                  if( !TextUtils.isEmpty(result.text) ){
                    iActivity.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        iActivity.showToastShort(result.text);
                      }
                    });
                  }
                }
              });
            }
          });
        }else{
          // ComId tells CommentTieziFloorActivity which floor to open.
          Intent i = new Intent(iActivity,CommentTieziFloorActivity.class);
          i.putExtra("ComId",object.getComId());
          iActivity.startActivity(i);
        }

      }
    });

  }
}
