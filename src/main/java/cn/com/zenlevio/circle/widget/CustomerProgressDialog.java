/*
 * Builds a dialog with the MyDialog style and the circle_progress_dialog layout. createDialog sets
 * that content, while the constructor alone sets none.
 */
package cn.com.zenlevio.circle.widget;

import android.app.Dialog;
import android.content.Context;

import cn.com.zenlevio.circle.R;

/**
 * Spinner dialog shown while a request runs.
 */
public class CustomerProgressDialog extends Dialog {

	public CustomerProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomerProgressDialog createDialog(Context context) {
		CustomerProgressDialog dialog = new CustomerProgressDialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.circle_progress_dialog);
		return dialog;
	}
}
