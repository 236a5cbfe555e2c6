/*
 * Binds rows of a contact group view into list items with section headers, and supplies filtered
 * cursors for type-ahead search. The group_type column of each row picks the source: type 1 reads
 * the doctor columns (d_*) and type 2 reads the patient columns (p_*). For patients, the avatar
 * and name columns also depend on whether the app runs as the patient or the doctor version. A
 * header is shown only where the group changes, found by peeking at the previous cursor row.
 * Filtering queries the ContactGroupView URI, limited to the current user's ower_id and optionally
 * matched by name.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.e;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevio.common.store.bean.ContactGroupView;
import cn.com.zenlevio.common.store.utils.DBUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactAdapter extends BaseContactAdapter {

    private final String TAG = ContactAdapter.class.getSimpleName();

    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
        ImageView avatarView = (ImageView) holder.findCachedView(q.d.W);
        TextView nameTextView = (TextView) holder.findCachedView(q.d.bl);
        TextView headerTextView = (TextView) holder.findCachedView(q.d.bf);
        String displayName = null;
        String nickName = null;
        String headUrl = null;
        String userId = null;

        // A group_type other than 1 or 2 leaves the name and avatar unset, so the default avatar
        // is shown.
        int groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
        if(1 == groupType){
            displayName = cursor.getString(cursor.getColumnIndex("d_name"));
            headUrl = cursor.getString(cursor.getColumnIndex("d_avatar"));
        }else if(2 == groupType){
            displayName = cursor.getString(cursor.getColumnIndex("p_real_name"));
            nickName = cursor.getString(cursor.getColumnIndex("p_nick_name"));
            // If the app is neither the patient nor the doctor version, headUrl stays null and the
            // default avatar is used.
            if(MedicalDisplayUtils.isPatientVersion(mContext)){
                headUrl = cursor.getString(cursor.getColumnIndex("p_real_avatar"));
            }else if(MedicalDisplayUtils.isDoctorVersion(mContext)){
                headUrl = cursor.getString(cursor.getColumnIndex("p_avatar"));
            }
        }
        userId = cursor.getString(cursor.getColumnIndex("user_id"));
        // 设置username到tag中
        holder.findCachedView(q.d.F).setTag(q.d.G, userId);
        // The group type is stored beside the user id on the same cached view, under its own key.
        holder.findCachedView(q.d.F).setTag(q.d.E, groupType);
        // 设置分组标题
        String header = getHeaderText(groupType);
        String previousHeader = null;
        // This step peeks at the previous row and then moves back. When the peek fails, the
        // position is not moved back, which is why the check below also accepts a position of 0 or
        // less.
        if (cursor.moveToPrevious()) {
            int previousGroupType = cursor.getInt(cursor.getColumnIndex("group_type"));
            previousHeader = getHeaderText(previousGroupType);
            cursor.moveToNext();
        }

        // The header appears on the first row and wherever the header text differs from the
        // previous row. For example, group types 1, 1, 2 show headers on rows 0 and 2 only.
        if (!TextUtils.isEmpty(header) && (cursor.getPosition() <= 0 || !header.equals(previousHeader))) {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(header);

        } else {
            headerTextView.setVisibility(View.GONE);
        }
        // A blank display name falls back to the raw user id for both groups.
        if(1 == groupType){
            if(!TextUtils.isEmpty(displayName)){
                nameTextView.setText(displayName);
            }else{
                nameTextView.setText(userId);
            }
        }else if(2 == groupType){
            // Only the doctor version prefers a patient's nickname over the real name, and only
            // when the nickname is non-empty.
            if(MedicalDisplayUtils.isDoctorVersion(mContext) && !TextUtils.isEmpty(nickName)){
                displayName = nickName;
            }
            if(!TextUtils.isEmpty(displayName)){
                nameTextView.setText(displayName);
            }else{
                nameTextView.setText(userId);
            }
        }
        // This tag stores the exact text shown, including the user-id fallback, rather than the
        // raw column value.
        holder.findCachedView(q.d.F).setTag(q.d.H, nameTextView.getText().toString());
        // 设置头像
        if (TextUtils.isEmpty(headUrl)) {
            avatarView.setImageResource(e.b.ai);
        } else {
            // The literal value "head" is treated like a missing avatar and gets the default
            // drawable.
            if(headUrl.equals("head"))
                avatarView.setImageResource(e.b.ai);
            else
                ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + headUrl, avatarView);
        }
    }

    /**
     * Every value other than 1 gets the patient header, so the header text is never empty.
     */
    private String getHeaderText(int groupType){
        return 1 == groupType ? "医生联系人" : "患者联系人";
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return "";
        }
        return cursor.toString();
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor = null;
        // An empty or null constraint returns all contacts owned by the current user.
        if (TextUtils.isEmpty(constraint)) {
            cursor = mContext.getContentResolver().query(
            		DBUtils.getInstance(mContext).getUri(ContactGroupView.class),
                    null,
                    "ower_id =? ",
                    new String[] { UserInfoCache.getUserId() }, null);
        } else {
            String selection = "p_real_name LIKE ? OR p_nick_name LIKE ? OR d_name LIKE ? ";
            // The parentheses keep the owner filter applied to all three name matches. Without
            // them, AND binds tighter than OR, and rows from other owners could match.
            selection = "ower_id =?  AND ("+ selection +")";
            // Wrapping the constraint in percent signs makes it a substring match. For example,
            // "li" becomes "%li%" and is checked against the real name, nickname and doctor name.
            String pattern = "%" + constraint + "%";
            cursor = mContext.getContentResolver().query(
            		DBUtils.getInstance(mContext).getUri(ContactGroupView.class),
            		null,
                    selection,
                    new String[] { UserInfoCache.getUserId(), pattern, pattern, pattern }, null);
        }

        return cursor;
    }

}
