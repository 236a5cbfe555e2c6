/*
 * Bottom-anchored dialog with three text buttons looked up by id in its content view. By default
 * each button closes the dialog; a caller can replace that with one shared listener through the
 * second constructor or with one listener per button through the setters. Builder gathers
 * first-button text, a DialogInterface listener and whether the third button shows, and create
 * builds, configures and shows a new PopUpDialog from them. The listeners create installs replace
 * the defaults, so after create the first button only forwards the click and does not close the
 * dialog.
 */
package cn.com.zenlevio.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.zenlevio.common.view.LoAlertDialog;

/**
 * 弹出式对话框，包含三个按钮。
 */
public class PopUpDialog extends LoAlertDialog {
	private TextView firstView;
	private TextView secondView;
	private TextView thirdView;

	public PopUpDialog(Context context) {
		super(context);
		setContentView(j.P);
		// -1 and -2 are the LayoutParams MATCH_PARENT and WRAP_CONTENT values: full width, with
		// height fitted to the content.
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(e.b.bw);
		firstView = (TextView) findViewById(q.d.t);
		secondView = (TextView) findViewById(q.d.s);
		thirdView = (TextView) findViewById(q.d.n);
		// Installs the dismiss-on-click default on each button, so a dialog built with this
		// constructor alone closes from any of them.
		setFirstViewOnClick(null);
		setSecondViewOnClick(null);
		setThirdViewOnClick(null);
	}

	/**
	 * 初始化对话框
	 * 
	 * 
	 * @param listener
	 *            传入按钮监听事件
	 */
	public PopUpDialog(Context context, View.OnClickListener listener) {
		this(context);
		// Runs after this(context), so the shared listener overwrites the default dismiss handlers
		// and must close the dialog itself.
		firstView.setOnClickListener(listener);
		secondView.setOnClickListener(listener);
		thirdView.setOnClickListener(listener);
	}

	/**
	 * 更改字面值。
	 */
	public void setText(String text1, String text2, String text3) {
		firstView.setText(text1);
		secondView.setText(text2);
		thirdView.setText(text3);
	}

	/**
	 * 更改字面值。
	 */
	public void setText(int text1, int text2, int text3) {
		// Each int is a string resource id, resolved through the dialog's context before the
		// String overload is called.
		setText(getContext().getString(text1), getContext().getString(text2),
				getContext().getString(text3));
	}

	/**
	 * 该方法用于第一个按钮监听事件，若监听事件为空，为该按钮添加一个默认的关闭浮出对话框监听事件。
	 * 
	 */
	public void setFirstViewOnClick(View.OnClickListener listener) {
		// Skipped when findViewById found no view with the first id.
		if (firstView != null) {
			if (listener == null) {
				firstView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						PopUpDialog.super.dismiss();
					}
				});
			} else {
				firstView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 该方法用于第二个按钮监听事件，若监听事件为空，为该按钮添加一个默认的关闭浮出对话框监听事件。
	 * 
	 */
	public void setSecondViewOnClick(View.OnClickListener listener) {
		if (secondView != null) {
			if (listener == null) {
				secondView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						PopUpDialog.super.dismiss();
					}
				});
			} else {
				secondView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 该方法用于第三个按钮监听事件，若监听事件为空，为该按钮添加一个默认的关闭浮出对话框监听事件。
	 * 
	 */
	public void setThirdViewOnClick(View.OnClickListener listener) {
		if (thirdView != null) {
			if (listener == null) {
				thirdView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						PopUpDialog.super.dismiss();
					}
				});
			} else {
				thirdView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Builder state: text and listener apply to the first button only, and showThird applies to
	 * the third; context is fixed at construction.
	 */
	static final class Params {
		public CharSequence text;
		public boolean showThird;
		public DialogInterface.OnClickListener listener;
		public final Context context;

		public Params(Context context) {
			this.context = context;
		}
	}

	/**
	 * 浮出对话框的建造类，可设置文本内容和监听事件。
	 * 
	 */
	public static final class Builder {
		private final Params params;

		public Builder(Context context) {
			this.params = new Params(context);
		}


		public final PopUpDialog.Builder setThirdVisible(boolean visible) {
			params.showThird = visible;
			return this;
		}

		/**
		 * 设置第一个按钮的文本和监听事件
		 */
		public final Builder setFirstButton(CharSequence text,
				DialogInterface.OnClickListener listener) {
			params.text = text;
			params.listener = listener;
			return this;
		}

		/**
		 * @param text
		 *            文本资源ID
		 */
		public final Builder setFirstButtonRes(int text,
				DialogInterface.OnClickListener listener) {
			// getText keeps any styling in the resource text, which getString would drop.
			params.text = params.context.getText(text);
			params.listener = listener;
			return this;
		}

		public final Dialog create() {
			final PopUpDialog dialog = new PopUpDialog(params.context);
			final Params values = this.params;

			// All buttons start hidden; the first becomes visible only with non-empty text, and
			// the third only when showThird is set.
			dialog.firstView.setVisibility(View.GONE);
			dialog.secondView.setVisibility(View.GONE);
			dialog.thirdView.setVisibility(values.showThird ? View.VISIBLE : View.GONE);

			// 第一个按钮的文本
			if (!TextUtils.isEmpty(values.text)) {
				dialog.firstView.setVisibility(View.VISIBLE);
				dialog.firstView.setText(values.text);
			}

			/**
			 * 第二个按钮的文本
			 */
			if (!TextUtils.isEmpty(null)) {
				dialog.secondView.setVisibility(View.VISIBLE);
				dialog.secondView.setText(null);
			}

			if (!TextUtils.isEmpty(null)) {
				dialog.thirdView.setText(null);
				dialog.thirdView.setVisibility(View.VISIBLE);
			}

			// Reads values.listener at click time, so a listener set on the builder after create
			// still gets later clicks; the which argument is the clicked view's id.
			dialog.setFirstViewOnClick(new View.OnClickListener() {
				public void onClick(View v) {
					if (values.listener != null) {
						values.listener.onClick(dialog, v.getId());
					}
				}
			});

			/**
			 * 第二个按钮的监听事件
			 */
			dialog.setSecondViewOnClick(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			/**
			 * 第三个按钮的监听事件
			 */
			dialog.setThirdViewOnClick(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The dialog is already showing when it is returned, so callers need not call show.
			dialog.show();
			return dialog;
		}
	}
}
