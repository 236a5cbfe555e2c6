/*
 * Binds each cursor row to a view with a text label and a check box. The label and the checked
 * flag are read from the columns named in the shared AlertParams. Column indexes are resolved once
 * in the constructor, so newView only inflates and bindView only copies values.
 */
package cn.com.zenlevio.common.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

class CheckableCursorAdapter extends CursorAdapter
{
	final LoAlertDialog.AlertParams alertParams;
    private final int mIsCheckedIndex;
    private final int mLabelIndex;

    CheckableCursorAdapter(LoAlertDialog.AlertParams alertParams,Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		this.alertParams = alertParams;
		Cursor cursor = getCursor();
		// getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent, so
		// a wrong column name fails here at construction, not later at bind time.
		this.mLabelIndex = cursor.getColumnIndexOrThrow(alertParams.labelColumn);
		this.mIsCheckedIndex = cursor.getColumnIndexOrThrow(alertParams.isCheckedColumn);
	}

    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return alertParams.inflater.inflate(j.B, parent,
                false);
    }

    /**
     * Both label and check state are set on every bind so a reused view shows this row. Only an
     * integer flag of exactly 1 checks the box, so 0 or 2 leave it unchecked.
     */
    public void bindView(View view, Context context, Cursor cursor)
    {
        ((TextView)view.findViewById(q.d.aT)).setText(cursor.getString(mLabelIndex));
        ((CheckBox)view.findViewById(q.d.B)).setChecked(cursor.getInt(mIsCheckedIndex) == 1);
    }
}
