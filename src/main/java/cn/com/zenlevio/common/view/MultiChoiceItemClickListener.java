package cn.com.zenlevio.common.view;

import android.content.DialogInterface;
import android.support.v4.app.q;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Row tap handler for check-box rows. The checked state is read from the row's CheckBox at the
 * moment of the tap.
 */
class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener
    {
	final LoAlertDialog.AlertParams alertParams;
        final LoAlertDialog dialog;

        MultiChoiceItemClickListener(LoAlertDialog.AlertParams params , LoAlertDialog paramAlertDialog)
        {
        	alertParams = params;
		    dialog = paramAlertDialog;
        }

        public void onItemClick(AdapterView paramAdapterView,
				View paramView, int paramInt, long paramLong) {
            CheckBox localCheckBox = (CheckBox)paramView.findViewById(q.d.B);
            ((DialogInterface.OnMultiChoiceClickListener)null).onClick(dialog, paramInt, localCheckBox.isChecked());
        }
    }
