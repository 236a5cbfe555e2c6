package cn.com.zenlevio.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevio.circle.R;

import java.util.List;

/**
 * Saved search keys, newest first.
 */
public class CircleSearchKeyAdapter extends BaseAdapter {
    private List<String> keys;
    private LayoutInflater inflater;

    public CircleSearchKeyAdapter(Context context, List<String> keys) {
        this.keys = keys;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_search_key_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_search_key)).setText(keys.get(position));
        return convertView;
    }
}
