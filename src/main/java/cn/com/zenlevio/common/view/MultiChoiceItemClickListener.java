/*
 * Passes a tap on a multi-choice row to the params' multi-choice listener, along with the dialog,
 * the row position and the state of that row's check box at tap time.
 */
package cn.com.zenlevio.common.view;

import android.support.v4.app.q;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener
    {
	final LoAlertDialog.AlertParams alertParams;
        final LoAlertDialog dialog;

        MultiChoiceItemClickListener(LoAlertDialog.AlertParams params , LoAlertDialog dialog)
        {
        	alertParams = params;
		    this.dialog = dialog;
        }

        /**
         * Nothing here toggles the box or writes checkedItems; the listener only receives the
         * current state, so multiChoiceListener must be non-null.
         */
        public void onItemClick(AdapterView parent,
				View view, int position, long id) {
            CheckBox checkBox = (CheckBox)view.findViewById(q.d.B);
            alertParams.multiChoiceListener.onClick(dialog, position, checkBox.isChecked());
        }
    }
