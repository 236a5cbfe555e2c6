/*
 * Radio-button list adapter for single-choice dialogs over AlertParams.items. The selected
 * position lives in mCheckStates, seeded from checkedItem, and each row's radio listener replaces
 * it when that row is checked. temp holds the last button checked and temps collects buttons drawn
 * as checked, so a later check can uncheck them.
 */
package cn.com.zenlevio.common.view;

import android.support.v4.app.q;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

class SingleChoiceAdapter extends BaseAdapter
{
	/**
	 * Holds the current selection; each tap replaces the checked row in this array.
	 */
	SparseBooleanArray mCheckStates;
	/**
	 * Last button whose check reached the listener; set to null when a checked row is drawn.
	 */
	CompoundButton temp = null;
	/**
	 * Buttons drawn in the checked state; created lazily and set back to null once a later check
	 * has unchecked them.
	 */
	Set<CompoundButton> temps=null;
	final LoAlertDialog.AlertParams alertParams;
	final int layout;

	SingleChoiceAdapter(LoAlertDialog.AlertParams params,int layout)
    {
		
    	mCheckStates = new SparseBooleanArray(
        		params.items.length);
        // With checkedItem at -1, the key -1 matches no position 0 to n-1, so no row starts
        // checked. The capacity argument only sizes the array.
        mCheckStates.put(params.checkedItem, true);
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

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        convertView = alertParams.inflater.inflate(layout, parent, false);
        ((TextView)convertView.findViewById(q.d.aT)).setText(alertParams.items[position]);
        RadioButton rb = (RadioButton)convertView.findViewById(q.d.aH);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check does work. The setChecked(false) calls below re-enter this listener
				// with isChecked false and change nothing. The button then becomes temp, and
				// mCheckStates is cleared to hold just this position.
				if(isChecked){
					if(temp != null&&temps!=null&&temps.size()>0)
					{
						for (CompoundButton tmp : temps) {
							tmp.setChecked(false);
						}
						temps.clear(); 
						temps=null;
					}else if(temp != null){
						temp.setChecked(false);
					}
					temp= buttonView;
					mCheckStates.clear();
					mCheckStates.put(position, true);
				}
			}
		});
        // The listener is attached before setChecked, so drawing a checked row fires it. For
        // example, with row 2 selected, the button joins temps, temp is set to null,
        // setChecked(true) runs the listener, and temp ends up as this button with mCheckStates
        // again holding only 2.
        boolean b = mCheckStates.get(position);
		if(b){
			if(temps == null){
				temps = new HashSet<CompoundButton>();
			}
			temps.add(rb);
			temp= null;
		}
		rb.setChecked(b);
        return convertView;
    }
}
