/*
 * Binds contact rows from a cursor and tracks which user ids are checked. Checks live in mChecked,
 * keyed by user_id in insertion order, and each bind sets the check box from that map. A recycled
 * row therefore never shows another contact's state. Each row also carries its user id as a keyed
 * tag.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.e;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.common.utils.UserInfoCache;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contacts (contact_group_view rows) with a check box; keeps the checked user ids.
 */
public class SelectContactAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {

    /**
     * Holds only checked ids, since unchecking removes the key, so size() equals the number
     * checked.
     */
    private final Map<String, Boolean> mChecked = new LinkedHashMap<String, Boolean>();

    public SelectContactAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Returns the live map, so the caller's changes show in later binds.
     */
    public Map<String, Boolean> getChecked() {
        return mChecked;
    }

    /**
     * Checking an already-checked id again leaves a single entry in its original place.
     */
    public void putChecked(String userId, boolean checked) {
        if (checked) {
            mChecked.put(userId, Boolean.TRUE);
        } else {
            mChecked.remove(userId);
        }
    }

    @Override
    protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        String name;
        String avatar;
        // Rows with group_type 1 use the d_ name and avatar columns. Other rows use the p_
        // columns, falling back from real name to nick name when the real name is empty.
        if (1 == cursor.getInt(cursor.getColumnIndex("group_type"))) {
            name = cursor.getString(cursor.getColumnIndex("d_name"));
            avatar = cursor.getString(cursor.getColumnIndex("d_avatar"));
        } else {
            name = cursor.getString(cursor.getColumnIndex("p_real_name"));
            if (TextUtils.isEmpty(name)) {
                name = cursor.getString(cursor.getColumnIndex("p_nick_name"));
            }
            avatar = cursor.getString(cursor.getColumnIndex("p_real_avatar"));
        }
        ((TextView) holder.findCachedView(q.d.bl)).setText(TextUtils.isEmpty(name) ? userId : name);
        ImageView avatarView = (ImageView) holder.findCachedView(q.d.W);
        // An empty avatar path shows the default image; otherwise the path is appended to
        // UserInfoCache.getImgAddress().
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageResource(e.b.ai);
        } else {
            ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + avatar, avatarView);
        }
        ((CheckBox) holder.findCachedView(q.d.A)).setChecked(mChecked.containsKey(userId));
        holder.getRootView().setTag(q.d.G, userId);
    }
}
