package cn.com.zenlevio.common.view;

import android.support.v4.app.q;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Adapter over alertParams.items. Count and item lookup both read the array, so items must be
 * non-null.
 */
class MultiChoiceAdapter extends BaseAdapter
{
	final LoAlertDialog.AlertParams alertParams;
	final int layout;

    MultiChoiceAdapter(LoAlertDialog.AlertParams params,int paramInt)
    {
    	alertParams = params;
		this.layout = paramInt;
    }

    public long getItemId(int index) {
        return index;
    }

    public Object getItem(int index) {
        return alertParams.items[index];
    }

    public int getCount()
    {
        return alertParams.items.length;
    }

    /**
     * A new row is inflated on every call, and the recycled view passed in is discarded.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        paramView = alertParams.inflater.inflate(layout, paramViewGroup, false);
        ((TextView)paramView.findViewById(q.d.aT)).setText(alertParams.items[paramInt]);
        ((CheckBox)paramView.findViewById(q.d.B)).setChecked(((byte[]) null)[paramInt] != 0);
        return paramView;
    }
}
