/*
 * Binds rows of a contacts cursor and serves them to a fast-scroll index. On each swapCursor it
 * walks the whole new cursor once, recording each distinct initial and the first position where it
 * occurs, and bindView shows the letter header only on those rows. The initial comes from
 * sort_key, else the display name, upper-cased, with anything outside A to Z grouped under #. Each
 * bind also queries the phone data for the contact's number and stores it, with the name, under
 * keyed tags on the row.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.support.v4.app.q;

import cn.com.lorravel.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts grouped by initial (from sort_key). Each row carries the contact's phone
 * number and name as tags (contact_user_id, contact_user_name).
 */
public class SystemContactAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter implements SectionIndexer {

    private final Context mContext;
    /**
     * Section labels in order of first appearance, parallel to mSectionPositions.
     */
    private final List<String> mSections = new ArrayList<String>();
    private final List<Integer> mSectionPositions = new ArrayList<Integer>();

    public SystemContactAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        mSections.clear();
        mSectionPositions.clear();
        // Sections follow cursor order, so the cursor must be sorted by the same key for each
        // letter to form one block; a later run of an initial seen earlier gets no header.
        if (newCursor != null && newCursor.moveToFirst()) {
            do {
                String initial = getInitial(newCursor);
                if (!mSections.contains(initial)) {
                    mSections.add(initial);
                    mSectionPositions.add(newCursor.getPosition());
                }
            } while (newCursor.moveToNext());
        }
        return super.swapCursor(newCursor);
    }

    @Override
    protected void bindView(JavaBeanBaseAdapter.JavaBeanViewHolder holder, Cursor cursor) {
        TextView nameView = (TextView) holder.findCachedView(q.d.bl);
        TextView headerView = (TextView) holder.findCachedView(q.d.bf);
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String initial = getInitial(cursor);
        int position = cursor.getPosition();
        // A header shows only on the first row of an initial, e.g. for Adam, Alice and Bob it
        // appears on Adam and Bob.
        if (mSectionPositions.contains(position)) {
            headerView.setText(initial);
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        nameView.setText(name);
        // Runs a phone query on every bind; a contact without a number gets an empty string.
        holder.getRootView().setTag(R.id.contact_user_id, queryNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))));
        holder.getRootView().setTag(R.id.contact_user_name, name);
    }

    private String queryNumber(String contactId) {
        String number = "";
        Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =? ", new String[]{contactId}, null);
        if (phones != null) {
            // Takes the number from the first row the query returns when a contact has several.
            if (phones.moveToFirst() && phones.getString(0) != null) {
                number = phones.getString(0);
            }
            phones.close();
        }
        return number;
    }

    private static String getInitial(Cursor cursor) {
        int index = cursor.getColumnIndex("sort_key");
        String key = index < 0 ? null : cursor.getString(index);
        if (key == null || key.length() == 0) {
            index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            key = index < 0 ? null : cursor.getString(index);
        }
        if (key != null && key.length() > 0) {
            // E.g. "zhang" gives Z, while "9" or a non-Latin first character gives #.
            char c = Character.toUpperCase(key.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index at or past the end of the list falls back to position 0.
        return section < mSectionPositions.size() ? mSectionPositions.get(section) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section starting at or before the position, e.g. with starts [0, 3, 8],
        // position 5 gives section 1.
        int section = 0;
        for (int i = 0; i < mSectionPositions.size(); i++) {
            if (mSectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
