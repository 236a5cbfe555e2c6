/*
 * Cursor-backed form of the single-choice radio list. Rows come from the cursor, and the selected
 * row is tracked by cursor position in mCheckStates, seeded from checkedItem. newView inflates and
 * bindView fills each row, giving each radio button a listener that records its position when
 * checked and unchecks buttons held in temp or temps.
 */
package cn.com.zenlevio.common.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.q;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

class SingleChoiceCursorAdapter extends CursorAdapter
{
	SparseBooleanArray mCheckStates;
	int mLabelIndex;
	CompoundButton temp = null;
	Set<CompoundButton> temps=null;
	final LoAlertDialog.AlertParams alertParams;
	final int layout;

	SingleChoiceCursorAdapter(LoAlertDialog.AlertParams params,Context context, Cursor cursor,
			boolean autoRequery, int layout) {
		super(context, cursor, autoRequery);
		mCheckStates = new SparseBooleanArray(
        		getCursor().getCount());
        // A checkedItem of -1 matches no cursor position, so nothing starts selected.
        mCheckStates.put(params.checkedItem, true);
		alertParams = params;
		this.layout = layout;
		this.mLabelIndex = getCursor().getColumnIndexOrThrow(null);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return alertParams.inflater.inflate(layout, parent, false);
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        ((TextView)view.findViewById(q.d.aT)).setText(cursor.getString(mLabelIndex));
        RadioButton rb = (RadioButton)view.findViewById(q.d.aH);
        // Captured now because the cursor moves on to other rows; the listener must use this copy
        // rather than reading the cursor when the click happens.
        final int position = cursor.getPosition();
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Here mCheckStates is updated before the unchecks run. Those unchecks re-enter
				// with isChecked false and change nothing.
				if(isChecked){
					mCheckStates.clear();
					mCheckStates.put(position, true);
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
				}
			}
		});
        boolean b = mCheckStates.get(cursor.getPosition());
		if(b){
			if(temps == null){
				temps = new HashSet<CompoundButton>();
			}
			temps.add(rb);
			temp= null;
		}
		// Called after the listener is attached, so binding a checked row fires it: temp becomes
		// this button and the state is rewritten to the same position.
		rb.setChecked(b);
    }
}
