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

/**
 * Cursor-backed list rows, each with a label and a CheckBox.
 */
class CheckableCursorAdapter extends CursorAdapter
{
	final LoAlertDialog.AlertParams alertParams;
    private final int mIsCheckedIndex;
    private final int mLabelIndex;

    /**
     * Column indexes are resolved once, so the cursor's columns must stay the same for the
     * adapter's lifetime.
     */
    CheckableCursorAdapter(LoAlertDialog.AlertParams alertParams,Context paramContext, Cursor paramCursor,
			boolean paramBoolean) {
		super(paramContext, paramCursor, paramBoolean);
		this.alertParams = alertParams;
		Cursor localCursor = getCursor();
		this.mLabelIndex = localCursor.getColumnIndexOrThrow(null);
		this.mIsCheckedIndex = localCursor.getColumnIndexOrThrow(null);
	}

    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
    {
        return alertParams.inflater.inflate(j.B, paramViewGroup,
                false);
    }

    /**
     * Checked only when the column holds exactly 1; 0, 2 or any other value leaves the box
     * unchecked.
     */
    public void bindView(View paramView, Context paramContext, Cursor paramCursor)
    {
        ((TextView)paramView.findViewById(q.d.aT)).setText(paramCursor.getString(mLabelIndex));
        ((CheckBox)paramView.findViewById(q.d.B)).setChecked(paramCursor.getInt(mIsCheckedIndex) == 1);
    }
}
