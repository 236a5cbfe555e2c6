/*
 * Adapts JavaBeanBaseAdapter for the circle adapters: its protected bindView hook forwards each
 * row's position, view holder and item to the public abstract bindData that subclasses implement.
 */
package cn.com.zenlevio.circle.adapter;

import android.content.Context;

import cn.com.zenlevio.common.adapter.JavaBeanBaseAdapter;

import java.util.List;

public abstract class XBaseAdapter<T> extends JavaBeanBaseAdapter<T> {

    public XBaseAdapter(Context context, int textViewResourceId, List<T> mList) {
        super(context, textViewResourceId, mList);
    }

    @Override
    protected void bindView(int position, JavaBeanBaseAdapter.JavaBeanViewHolder h, T t) {
        bindData(position, h, t);
    }

    public abstract void bindData(int position, JavaBeanBaseAdapter.JavaBeanViewHolder h, T t);
}
