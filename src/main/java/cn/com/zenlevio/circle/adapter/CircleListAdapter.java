/*
 * Lists groups with a join/leave button per row and opens a group on row tap. A button tap records
 * the row in clickPos, then either joins at once or, for a joined group, asks for confirmation
 * first; both paths go through doCircleOperate. On success the tapped group's attTpye is flipped
 * in the shared list, the list redraws, and the static shouldRefresh flags of CircleFragment,
 * CircleContentActivity and CircleListActivity are raised. The context must be an XBaseActivity,
 * since progress, dialogs and toasts are reached by casting it.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.activity.CircleContentActivity;
import cn.com.zenlevio.circle.activity.CircleListActivity;
import cn.com.zenlevio.circle.activity.XBaseActivity;
import cn.com.zenlevio.circle.domain.GroupInfoBean;
import cn.com.zenlevio.circle.domain.NothingBean;
import cn.com.zenlevio.circle.domain.Result;
import cn.com.zenlevio.circle.fragment.CircleFragment;
import cn.com.zenlevio.circle.net.ApiCallback;
import cn.com.zenlevio.circle.net.DoCircleAttention;
import cn.com.zenlevio.circle.utils.ImageUtil;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.util.List;

public class CircleListAdapter extends XBaseAdapter<GroupInfoBean> {

  private Context context;
  private List<GroupInfoBean> gList;
  /**
   * Position of the last status button tapped, and -1 before any tap. All rows share it, and
   * doCircleOperate's success callback reads it.
   */
  private int clickPos = - 1;

  public CircleListAdapter(Context context, int layoutId, List<GroupInfoBean> dataList) {
    super(context, layoutId, dataList);
    this.context = context;
    this.gList = dataList;
  }

  @Override
  public void bindData(final int position, JavaBeanBaseAdapter.JavaBeanViewHolder holder, final GroupInfoBean ginfo) {

    ((TextView)holder.findCachedView(R.id.tv_circlename)).setText(ginfo.getGroupName());
    ((TextView)holder.findCachedView(R.id.tv_circle_fans_no)).setText(ginfo.getAttCount());
    ((TextView)holder.findCachedView(R.id.tv_circle_tiezi_no)).setText(ginfo.getTieBaCount());
    ((TextView)holder.findCachedView(R.id.tv_circle_tiezi_browse)).setText(ginfo.getViewAmount());
    ((TextView)holder.findCachedView(R.id.tv_circle_des)).setText(ginfo.getGroupDes());

    ImageUtil.displayRound(ginfo.getGroupImage(),(ImageView)holder.findCachedView(R.id.iv_circle_img));

    // attTpye 0 means not joined and shows the join image; any other value shows the leave image.
    if(ginfo.getAttTpye() == 0){
      ((ImageView)holder.findCachedView(R.id.btn_circle_status)).setImageResource(R.drawable.circle_join);
    }else{
      ((ImageView)holder.findCachedView(R.id.btn_circle_status)).setImageResource(R.drawable.circle_un_join);
    }

    holder.findCachedView(R.id.btn_circle_status).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Stored before the request so the success callback knows which entry of gList to flip.
        clickPos = position;
        if(ginfo.getAttTpye() == 0){
          doCircleOperate(DoCircleAttention.DO_ATTENTION_CIRCLE_URL,ginfo.getGroupId());
        }else{
          ((XBaseActivity)context).showDialog("确定取消关注“"+ginfo.getGroupName()+"”吗", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              doCircleOperate(DoCircleAttention.DO_UNATTENTION_CIRCLE_URL,ginfo.getGroupId());
              ((XBaseActivity)context).dissDialog();
            }
          });
        }
      }
    });

    holder.getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(context,CircleContentActivity.class);
        i.putExtra("groupId",ginfo.getGroupId());
        context.startActivity(i);
      }
    });
  }


  /**
   * Shows progress, sends the request for groupId to url, and hides progress on either result. The
   * url picks join or leave, but the local change is taken from the current attTpye, not from the
   * url.
   */
  private void doCircleOperate(String url,String groupId){

    ((XBaseActivity)context).showProgress();

    DoCircleAttention.getInstance(context).doOperate(url, groupId, new ApiCallback<NothingBean>() {
      @Override
      public void onSuccess(NothingBean bean) {
        ((XBaseActivity)context).dissProgress();
        ((XBaseActivity)context).showToastShort("操作成功");
        // Reads clickPos as it stands when the response arrives, so if another button was tapped
        // meanwhile, that later row is the one flipped.
        GroupInfoBean group = gList.get(clickPos);
        // Toggle: 0 becomes 1, and any other value becomes 0.
        if(group.getAttTpye() == 0){
          group.setAttTpye(1);
        }else{
          group.setAttTpye(0);
        }
        notifyDataSetChanged();
        CircleFragment.shouldRefresh = true;
        CircleContentActivity.shouldRefresh = true;
        CircleListActivity.shouldRefresh = true;
      }

      @Override
      public void onFailure(final Result<NothingBean> result) {
        ((XBaseActivity)context).dissProgress();
        // An empty or null text gives no toast. The toast is posted through runOnUiThread.
        if( !TextUtils.isEmpty(result.text) ){
          ((XBaseActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ((XBaseActivity)context).showToastShort(result.text);
            }
          });
        }
      }
    });
  }
}
