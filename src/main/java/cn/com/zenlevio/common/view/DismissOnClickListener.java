/*
 * Click listener that closes the given LoAlertDialog, whichever view was clicked; onClick does not
 * read the stored params.
 */
package cn.com.zenlevio.common.view;

import android.view.View;

class DismissOnClickListener
    implements View.OnClickListener
{
	final LoAlertDialog.AlertParams alertParams;
    final LoAlertDialog dialog;

    DismissOnClickListener(LoAlertDialog.AlertParams params, LoAlertDialog dialog)
    {
    	alertParams = params;
		this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
