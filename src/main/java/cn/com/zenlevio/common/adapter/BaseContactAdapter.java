package cn.com.zenlevio.common.adapter;

import android.content.Context;

import android.support.v4.app.j;

/**
 * Cursor adapter for contact rows (avatar, name, group header), the common contact row.
 */
public abstract class BaseContactAdapter extends JavaBeanBaseAdapter.BaseCursorAdapter {

    protected Context mContext;

    public BaseContactAdapter(Context context) {
        super(context, j.y);
        mContext = context;
    }
}
