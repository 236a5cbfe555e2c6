/*
 * Provides a row holder, JavaBeanViewHolder, that looks each child view up by id once and caches
 * it. JavaBeanBaseAdapter, over a bean list, and BaseCursorAdapter, over a cursor, both inflate
 * the given layout and store the holder as the row's plain tag. On reuse they read the holder back
 * from the tag before calling the subclass's bindView. That plain tag must therefore stay the
 * holder, because both adapters cast it back.
 */
package cn.com.zenlevio.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over beans: each row inflates the given layout once and keeps a view holder as its
 * tag; subclasses fill the cached views in bindView.
 */
public abstract class JavaBeanBaseAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutId;

    public JavaBeanBaseAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public JavaBeanBaseAdapter(Context context, int layoutId, List<T> list) {
        super(context, layoutId, list);
        mLayoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JavaBeanViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the list
            // attaches rows itself.
            holder = new JavaBeanViewHolder(LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false));
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no inflate or lookup is repeated.
            holder = (JavaBeanViewHolder) convertView.getTag();
        }
        bindView(position, holder, getItem(position));
        return convertView;
    }

    protected abstract void bindView(int position, JavaBeanViewHolder holder, T data);

    /** Caches the views of one row by id. */
    public static class JavaBeanViewHolder {
        private final View mRootView;
        /**
         * Lazily filled cache from view id to view.
         */
        private final SparseArray<View> mViews = new SparseArray<View>();

        public JavaBeanViewHolder(View rootView) {
            mRootView = rootView;
        }

        public View findCachedView(int id) {
            View view = mViews.get(id);
            // A null result is stored, but a stored null reads back as not cached, so a missing id
            // is looked up again on each call.
            if (view == null) {
                view = mRootView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public View findCachedViewById(int id) {
            return findCachedView(id);
        }

        public View getRootView() {
            return mRootView;
        }
    }

    /** Cursor adapter with the same row holder. */
    public static abstract class BaseCursorAdapter extends CursorAdapter {
        private final int mLayoutId;

        public BaseCursorAdapter(Context context, int layoutId) {
            this(context, layoutId, false);
        }

        public BaseCursorAdapter(Context context, int layoutId, boolean autoRequery) {
            // Starts with no cursor; rows appear only once a cursor is supplied.
            super(context, null, autoRequery);
            mLayoutId = layoutId;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            JavaBeanViewHolder holder = new JavaBeanViewHolder(LayoutInflater.from(context).inflate(mLayoutId, parent, false));
            holder.getRootView().setTag(holder);
            return holder.getRootView();
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Relies on newView having set the holder as the row's tag.
            bindView((JavaBeanViewHolder) view.getTag(), cursor);
        }

        protected abstract void bindView(JavaBeanViewHolder holder, Cursor cursor);
    }
}
