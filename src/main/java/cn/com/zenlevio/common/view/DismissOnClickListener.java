package cn.com.zenlevio.common.view;

import android.view.View;

/**
 * Closes the dialog on any click; alertParams is held but never read here.
 */
class DismissOnClickListener
    implements View.OnClickListener
{
	final LoAlertDialog.AlertParams alertParams;
    final LoAlertDialog dialog;

    DismissOnClickListener(LoAlertDialog.AlertParams params, LoAlertDialog paramAlertDialog)
    {
    	alertParams = params;
		this.dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        dialog.dismiss();
    }
}
