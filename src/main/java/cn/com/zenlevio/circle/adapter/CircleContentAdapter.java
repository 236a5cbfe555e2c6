/*
 * Binds one post bean per list row: title, author, view and comment counts, a time and a gender
 * icon. The time shown depends on the static CircleContentActivity.allType, which is read on every
 * bind, so all rows follow it.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleContentActivity;
import cn.com.zenlevio.circle.domain.TieBaBean;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.util.List;

public class CircleContentAdapter extends XBaseAdapter<TieBaBean> {

  public CircleContentAdapter(Context context, int layoutId, List<TieBaBean> dataList) {
    super(context, layoutId, dataList);
  }

  @Override
  public void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder, TieBaBean object) {
    ((TextView)holder.findCachedView(R.id.tv_tieziTitle)).setText(object.getTitle());
    ((TextView)holder.findCachedView(R.id.tv_tieziAuthor)).setText(object.getNickName());
    ((TextView)holder.findCachedView(R.id.tv_tieziViewAmount)).setText(object.getViewAmount());
    ((TextView)holder.findCachedView(R.id.tv_tieziCommentCount)).setText(object.getCommentAmount());
    // allType 0 shows the reply time, and any other value shows the creation time.
    if(CircleContentActivity.allType == 0) {
      ((TextView) holder.findCachedView(R.id.tv_tieziTime)).setText(object.getReplyTime());
    }else{
      ((TextView) holder.findCachedView(R.id.tv_tieziTime)).setText(object.getCreateTime());

    }
    // Only the exact string "男" picks the male icon. Any other value, null included, gets the
    // female icon, because equals is called on the literal.
    if("男".equals(object.getFansSex())){
      ((ImageView)holder.findCachedView(R.id.iv_tieziOwnerGender)).setImageResource(R.drawable.icon_male);
    }else{
      ((ImageView)holder.findCachedView(R.id.iv_tieziOwnerGender)).setImageResource(R.drawable.icon_female);
    }

  }
}
