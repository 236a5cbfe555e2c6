/*
 * Binds group summaries into a list and opens CircleContentActivity with the row's groupId when a
 * row is tapped. The last row hides its divider line, judged against the list size recorded when
 * the adapter was built.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleContentActivity;
import cn.com.zenlevio.circle.domain.GroupInfoBean;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.util.List;

public class CircleHomePageAdapter extends XBaseAdapter<GroupInfoBean> {

  private Context context;
  /**
   * The count is taken once from dataList in the constructor. The last-row test in bindData
   * compares against this value, not against the list's current length.
   */
  private int size;

  public CircleHomePageAdapter(Context context, int layoutId, List<GroupInfoBean> dataList) {
    super(context, layoutId, dataList);
    this.context = context;
    this.size = dataList.size();
  }

  @Override
  public void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder, final GroupInfoBean ginfo) {

    // With 4 groups, size is 4 and only position 3 hides its divider. Both branches set
    // visibility, so a view bound again never keeps a stale divider state.
    if(position == size - 1){
      holder.findCachedView(R.id.divider_line).setVisibility(View.GONE);
    }else{
      holder.findCachedView(R.id.divider_line).setVisibility(View.VISIBLE);

    }
    ((TextView)holder.findCachedView(R.id.tv_attCount)).setText(ginfo.getAttCount());
    ((TextView)holder.findCachedView(R.id.tv_tieziCount)).setText(ginfo.getTieBaCount());
    ((TextView)holder.findCachedView(R.id.tv_viewCount)).setText(ginfo.getViewAmount());
    ((TextView)holder.findCachedView(R.id.tv_group_tile)).setText(ginfo.getGroupName());
    ((TextView)holder.findCachedView(R.id.tv_group_des)).setText(ginfo.getGroupDes());

    ImageUtil.displayRound(ginfo.getGroupImage(),(ImageView)holder.findCachedView(R.id.iv_tiezi));

    // The listener is set again on every bind, so the captured ginfo is always the group the row
    // shows now.
    holder.getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(context,CircleContentActivity.class);
        i.putExtra("groupId",ginfo.getGroupId());
        context.startActivity(i);
      }
    });
  }
}
