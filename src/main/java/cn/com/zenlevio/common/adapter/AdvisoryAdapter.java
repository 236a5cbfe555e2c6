package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.c;
import android.support.v4.app.e;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds each recent-conversation cursor row to one list item. The row is read as a
 * RecentConversation bean before any view is filled.
 */
public class AdvisoryAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {
    private Context mContext;

    public AdvisoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.mContext = context;
    }

    @Override
    protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder,
            Cursor cursor) {
        ImageView avatarImageView = (ImageView) holder.findCachedView(q.d.ad);
        TextView onlineStatusTextView = (TextView) holder.findCachedView(q.d.bp);
        TextView nickNameTextView = (TextView) holder.findCachedView(q.d.be);
        TextView recentMessageTextView = (TextView) holder.findCachedView(q.d.bj);
        TextView recentTimeTextView = (TextView) holder.findCachedView(q.d.bk);
        TextView recentPendingCountTextView = (TextView) holder.findCachedView(q.d.bu);

        RecentConversation conversation = DBUtils.getInstance(mContext).getObjFromCursor(cursor, RecentConversation.class);
        String username = conversation.getTarget();
        String recentMessage = conversation.getContent();
        String recentTime = conversation.getSendSortKey();
        Integer messageCategory = conversation.getMessageCategory();
        String displayTitle = conversation.getDisplayTitle();
        Integer messagePendingCount = conversation.getUnreadCount();
        // Stays null when there is no avatar, so the image address prefix is never loaded on its
        // own.
        String headUrl = conversation.getAvatar() == null ? null : UserInfoCache.getImgAddress() + conversation.getAvatar();

        // 信息条目的类型
        holder.findCachedView(q.d.ap).setTag(q.d.ay, messageCategory);
        // 信息条目用户名
        holder.findCachedView(q.d.ap).setTag(q.d.G, username);

        // Category, username and display title are all kept as tags on the same view, so they can
        // be read back from that one view.
        holder.findCachedView(q.d.ap).setTag(q.d.H, displayTitle);

        // 设置最近会话显示时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = null;
        // The sort key is parsed as epoch milliseconds and shown only as hour:minute, without a
        // date. A null or non-numeric key throws, is logged, and leaves time null, so the text
        // view is cleared.
        try {
            time = simpleDateFormat.format(new Date(Long.valueOf(recentTime)));
        } catch (Exception e) {
            Logger.log(getClass().getCanonicalName(), "Exception", e);
        }
        recentTimeTextView.setText(time);


        // The badge is hidden when the count is zero, so a reused row does not keep an old count.
        if (messagePendingCount != 0) {
            recentPendingCountTextView.setText(String.valueOf(messagePendingCount));
            recentPendingCountTextView.setVisibility(View.VISIBLE);
        } else {
            recentPendingCountTextView.setVisibility(View.GONE);
        }

        // 设置昵称和头像
        if (TextUtils.isEmpty(displayTitle)) {
            nickNameTextView.setText(username);
        } else {
            nickNameTextView.setText(displayTitle);
        }
        recentMessageTextView.setText(recentMessage);
        DisplayImageOptions options = null;
        // 平台管理消息特殊化处理
        if ("admin".equals(username)) {
            if (c.e()) {
                avatarImageView.setImageResource(e.b.aX);
            } else {
                avatarImageView.setImageResource(e.b.ah);
            }
        } else {
            // Only categories 1 and 4 load the remote avatar, each with its own placeholder
            // drawable. For any other category the image view is left as it was.
            switch (messageCategory) {
            case 1:
                options = new DisplayImageOptions.Builder().showImageOnFail(e.b.ai).showImageForEmptyUri(e.b.ai).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
                break;
            case 4:
                options = new DisplayImageOptions.Builder().showImageOnFail(e.b.aT).showImageForEmptyUri(e.b.aT).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
                break;
            default:
                break;
            }

            if(options != null)
                ImageLoader.getInstance().displayImage(headUrl, avatarImageView, options);
        }
    }

}
