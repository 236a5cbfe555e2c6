/*
 * Custom dialog built on a fixed layout whose title bar, message or list area and button bar are
 * made visible only when the matching parameter is set. Callers fill an AlertParams through the
 * fluent Builder, then create() builds the dialog and calls AlertParams.apply to fill its views
 * and wire listeners. After that, create() copies the cancel settings. The static isCancelClick
 * flag is shared by every dialog and decides whether the positive button closes the dialog.
 */
package cn.com.zenlevio.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.patient.R;

import java.util.List;

public class LoAlertDialog extends Dialog {

	private final LinearLayout mLinearLayoutTop;
	private final ImageView mImageViewTitleIcon;
	private final TextView mTextViewTitle;
	private final LinearLayout mLinearLayoutMiddle;
	private final TextView mTextViewMiddle;
	private final ListView mListViewMiddle;
	private final LinearLayout mLinearLayoutBottom;
	private final Button mButtonLeft;
	private final Button mButtonMiddle;
	private final Button mButtonRight;
	private final View mViewDevider;

	/**
	 * Read by the positive button's handler at click time: when true the dialog closes after the
	 * listener runs. Being static, one value covers every instance.
	 */
	private static boolean isCancelClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Delegates to the two-argument constructor with a fixed theme resource.
	 */
	public LoAlertDialog(Context context) {
		this(context, e.b.bt);
	}

	/**
	 * The content view is set first because every findViewById below needs it. Views are cached in
	 * final fields so apply() can reach them directly. Touch-outside cancelling is turned on here,
	 * but create() overwrites it with the builder's value.
	 */
	public LoAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(j.z);
		setCanceledOnTouchOutside(true);
		mLinearLayoutTop = ((LinearLayout) findViewById(q.d.an));
		mImageViewTitleIcon = ((ImageView) findViewById(q.d.S));
		mTextViewTitle = ((TextView) findViewById(q.d.aX));
		mLinearLayoutMiddle = ((LinearLayout) findViewById(q.d.al));
		mTextViewMiddle = ((TextView) findViewById(q.d.aV));
		mListViewMiddle = ((ListView) findViewById(q.d.ao));
		mLinearLayoutBottom = ((LinearLayout) findViewById(q.d.aj));
		mButtonLeft = ((Button) findViewById(q.d.v));
		mButtonMiddle = ((Button) findViewById(q.d.w));
		mButtonRight = ((Button) findViewById(q.d.x));
		mViewDevider = findViewById(q.d.bv);
	}

	/**
	 * Each setter records a value in the AlertParams and returns this so calls chain; no dialog is
	 * touched until create().
	 */
	public static final class Builder {
		private final AlertParams params;

		public Builder(Context context) {
			params = new AlertParams(context);
			// Resets the shared static flag, so each new builder starts with positive clicks
			// dismissing the dialog.
			isCancelClick = true;
		}

		public final Builder setTitle(int textId) {
			params.title = params.context.getText(R.string.public_dialog_title);
			return this;
		}

		public final Builder setTitle(CharSequence title) {
			params.title = title;
			return this;
		}

		public final Builder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public final Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			params.positiveText = params.context.getText(R.string.sure);
			params.positiveListener = listener;
			return this;
		}

		public final Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.positiveText = text;
			params.positiveListener = listener;
			return this;
		}

		public final Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			params.negativeText = params.context.getText(R.string.cancel);
			params.negativeListener = listener;
			return this;
		}

		public final Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.negativeText = text;
			params.negativeListener = listener;
			return this;
		}

		public final Builder setOnKeyListener(
				DialogInterface.OnKeyListener listener) {
			params.keyListener = listener;
			return this;
		}

		/**
		 * Items switch the middle area to a list. Picking a row dismisses the dialog before the
		 * listener receives that row's index.
		 */
		public final Builder setItems(CharSequence[] items,
				DialogInterface.OnClickListener listener) {
			params.items = items;
			params.itemListener = listener;
			return this;
		}

		/**
		 * The field defaults to false, so unless this is called, create() turns touch-outside
		 * cancelling off.
		 */
		public final Builder setCancelableOnTouchOutside(
				boolean b) {
			params.cancelOnTouchOutside = b;
			return this;
		}

		/**
		 * apply fills the views first, then the cancel settings are set, overriding the
		 * constructor's touch-outside default. A key listener is installed only when one was
		 * given, and the cancel listener is cleared every time.
		 */
		public final Dialog create() {
			LoAlertDialog dialog = new LoAlertDialog(params.context);
			params.apply(dialog);
			dialog.setCancelable(params.cancelable);
			dialog.setOnCancelListener(null);
			if (params.keyListener != null)
				dialog.setOnKeyListener(params.keyListener);
			dialog
					.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
			return dialog;
		}

		/**
		 * Same as create() followed by show(); the shown dialog is returned so the caller can
		 * dismiss it later.
		 */
		public final Dialog show() {
			Dialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	public static final class AlertParams {
		public final LayoutInflater inflater;
		public CharSequence title;
		public CharSequence message;
		public CharSequence positiveText;
		public DialogInterface.OnClickListener positiveListener;
		public CharSequence negativeText;
		public DialogInterface.OnClickListener negativeListener;
		public DialogInterface.OnKeyListener keyListener;
		public CharSequence[] items;
		public DialogInterface.OnClickListener itemListener;
		public boolean cancelOnTouchOutside;
		/**
		 * Starts true from the constructor, and create() passes it to setCancelable.
		 */
		public boolean cancelable;
		private int iconResId = -1;
		private boolean isDefaultTitle = false;
		public final Context context;
		/**
		 * Pre-selected row for single-choice lists; -1 matches no row position, so nothing starts
		 * selected.
		 */
		public int checkedItem = -1;
		/** The multi-choice rows: their checked states and the listener told of each tap. */
		public boolean[] checkedItems;
		public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
		/** The cursor columns of the check-box rows: the label and the 1-for-checked flag. */
		public String labelColumn;
		public String isCheckedColumn;

		/**
		 * The inflater is fetched once through the layout inflater system service and shared by
		 * every adapter built from these params.
		 */
		public AlertParams(Context context) {
			this.context = context;
			this.cancelable = true;
			this.inflater = (LayoutInflater) this.context
					.getSystemService("layout_inflater");
		}

		/**
		 * Sections are handled top to bottom: title bar, message, list, buttons. When both message
		 * and items are set, the list wins, because the items branch hides the message view after
		 * the message branch has shown it.
		 */
		public final void apply(final LoAlertDialog alertDialog) {
			// The top bar appears when there is a title or a non-negative icon id; the divider
			// appears only with a title.
			if ((this.title != null) || (this.iconResId >= 0)) {
				if (this.title != null) {
					alertDialog.mTextViewTitle.setText(this.title);
					alertDialog.mTextViewTitle.setVisibility(View.VISIBLE);
					alertDialog.mViewDevider.setVisibility(View.VISIBLE);
				}

				if ((this.iconResId >= 0) && (this.iconResId > 0)) {
					alertDialog.mImageViewTitleIcon
							.setImageResource(this.iconResId);
					alertDialog.mImageViewTitleIcon.setVisibility(View.VISIBLE);
				}
				alertDialog.mLinearLayoutTop.setVisibility(View.VISIBLE);
			}
			if (this.message != null) {
				alertDialog.mTextViewMiddle.setText(this.message);
				alertDialog.mTextViewMiddle.setGravity(Gravity.CENTER_VERTICAL);
				alertDialog.mTextViewMiddle.setVisibility(View.VISIBLE);
			}
			if ((this.items != null)) {
				alertDialog.mTextViewMiddle.setVisibility(View.GONE);
				final ListView lv = alertDialog.mListViewMiddle;
				// ArrayAdapter puts each item's text into the given text view id. getView then
				// returns the view found under the row by id, after setting a background resource
				// on it.
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
						context, j.A, q.d.aT, this.items) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView,
								parent);
						view = view.findViewById(q.d.ag);
						view.setBackgroundResource(e.b.aW);
						return view;
					}
				};
				lv.setAdapter(adapter);

				if (itemListener != null) {
					// The dialog is dismissed before the callback, so the listener is called with
					// an already closed dialog and the tapped position.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							alertDialog.dismiss();
							itemListener.onClick(alertDialog, position);
						}
					});
				}
				alertDialog.mListViewMiddle.setVisibility(View.VISIBLE);
			}
			// Positive text goes on the right button and negative text on the left. The button bar
			// shows if either text is set.
			if ((this.positiveText != null) || (this.negativeText != null)) {
				if (this.positiveText != null) {
					alertDialog.mButtonRight.setText(this.positiveText);
					alertDialog.mButtonRight.setVisibility(View.VISIBLE);
					alertDialog.mButtonRight
							.setOnClickListener(new View.OnClickListener() {

								// The listener runs first with BUTTON_POSITIVE. Whether the dialog
								// then closes depends on isCancelClick as it stands when the click
								// happens, not when the dialog was built.
								public void onClick(View v) {
									if (positiveListener != null)
										positiveListener.onClick(alertDialog,
												DialogInterface.BUTTON_POSITIVE);
									if (isCancelClick)
										alertDialog.dismiss();
								}
							});
				}
				if (this.negativeText != null) {
					alertDialog.mButtonLeft.setText(this.negativeText);
					alertDialog.mButtonLeft.setVisibility(View.VISIBLE);
					alertDialog.mButtonLeft
							.setOnClickListener(new View.OnClickListener() {

								// Unlike the positive button, this one dismisses after its
								// listener regardless of isCancelClick.
								public void onClick(View v) {
									if (negativeListener != null)
										negativeListener.onClick(alertDialog,
												DialogInterface.BUTTON_NEGATIVE);
									alertDialog.dismiss();
								}
							});
				}
				alertDialog.mLinearLayoutBottom.setVisibility(View.VISIBLE);
			}
		}

		public static interface DialogDismissHandler<T> {
			void onClick(View view, List<Object> objs);

			T getValue();

			boolean isChecked();

			boolean isVisible();

			boolean isEnabled();

			boolean isFocusable();

			boolean isExpanded();

			boolean isSelectable();

			boolean isDismissable();

			boolean isHidden();

			boolean isClickable();

			CharSequence getLabel();

			Bitmap getIcon();

			boolean isRequired();

			boolean isLoading();

			int getCount();
		}
	}
}
