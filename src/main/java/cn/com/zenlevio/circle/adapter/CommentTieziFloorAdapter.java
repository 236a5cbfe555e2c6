/*
 * Shows each comment of a post as one styled line of text and reports taps through a Handler.
 * bindData builds an HTML string from the nickname, body and time, and gives the text view
 * weighted layout params with a left margin taken from resources. On a tap it sends a message with
 * what=10 whose obj is a reply prefix naming the commenter. setReplyCommList replaces the contents
 * of the list the adapter was built with, then redraws.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.domain.CommentBean;
import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentTieziFloorAdapter extends XBaseAdapter<CommentBean> {
    private Context context;
    /**
     * Held so setReplyCommList can change, in place, the list that was passed to the superclass
     * constructor.
     */
    private List<CommentBean> commentList;
    private Handler mHandler;

    public CommentTieziFloorAdapter(Context context, int textViewResourceId,
                                    List<CommentBean> commentList, Handler mHandler) {
        super(context, textViewResourceId, commentList);

        this.context = context;
        this.commentList = commentList;
        this.mHandler = mHandler;
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder h, final CommentBean comment) {

        TextView tvReplyFloor = (TextView) h.findCachedView(R.id.tiezi_comment_diy);
        // The name is shown in black, the body in grey and the time in light grey. The values are
        // escaped before insertion, so Html.fromHtml shows any tags inside them as plain text.
        String content = "<font color='#000000'>" + TextUtils.htmlEncode(String.valueOf(comment.getNickName())) + "："
                + "</font><font color='#949494'>" + TextUtils.htmlEncode(String.valueOf(comment.getTopicBody()))
                + "</font>  <font color='#bfc2c7'>"+comment.getCreateTime() +"</font>";
        // Width and height wrap content with weight 1; the left margin comes from
        // comment_floor_padding_left, with 5 on top and 10 on the right as raw pixel values.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(
                context.getResources().getDimensionPixelSize(
                        R.dimen.comment_floor_padding_left), 5, 10, 0);
        tvReplyFloor.setLayoutParams(params);
        tvReplyFloor.setText(Html.fromHtml(content));

        // 回复楼层的点击事件
        tvReplyFloor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // obtainMessage ties the message to mHandler; the receiver sees what=10 and an obj
                // string made of 回复, the nickname and a full-width colon.
                Message msg = mHandler.obtainMessage();
                msg.obj = "回复 " + comment.getNickName() + "：";
                msg.what = 10;
                mHandler.sendMessage(msg);
            }
        });

    }
    /**
     * Copies the replies into the list the adapter shows, so the caller may pass that same list.
     */
    public void setReplyCommList(List<CommentBean> replyCommList) {
        // Copying first matters when replyCommList is commentList itself: the clear would
        // otherwise empty the source before addAll reads it.
        List<CommentBean> replies = new ArrayList<CommentBean>(replyCommList);
        commentList.clear();
        commentList.addAll(replies);
        notifyDataSetChanged();
    }
}
