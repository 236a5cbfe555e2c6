/*
 * List adapter for multi-choice dialog rows. Each row shows the item text from the shared
 * AlertParams and a check box set from checkedItems at the same index. Both arrays are read live
 * from the params, so changes to checkedItems appear on the next redraw.
 */
package cn.com.zenlevio.common.view;

import android.support.v4.app.q;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Adapter over alertParams.items, each row checked as alertParams.checkedItems says. Count and
 * item lookup both read the array, so items must be non-null.
 */
class MultiChoiceAdapter extends BaseAdapter
{
	final LoAlertDialog.AlertParams alertParams;
	final int layout;

    MultiChoiceAdapter(LoAlertDialog.AlertParams params,int layout)
    {
    	alertParams = params;
		this.layout = layout;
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
     * A new row is inflated on every call and convertView is ignored, so no old check state
     * carries over. checkedItems needs at least items.length entries, or this throws
     * ArrayIndexOutOfBoundsException.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        convertView = alertParams.inflater.inflate(layout, parent, false);
        ((TextView)convertView.findViewById(q.d.aT)).setText(alertParams.items[position]);
        ((CheckBox)convertView.findViewById(q.d.B)).setChecked(alertParams.checkedItems[position]);
        return convertView;
    }
}
