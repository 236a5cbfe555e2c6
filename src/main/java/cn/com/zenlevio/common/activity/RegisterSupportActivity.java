/*
 * Base registration screen: subclasses supply the layout, the input fields, the done button, the
 * action prefix and the next step, and this class wires them together. Pressing done runs
 * checkOut, which stores the first broken rule in promptStr. On failure that text is shown.
 * Otherwise a loading dialog opens and an Intent carrying mobile, password and verification code
 * goes through sendAction. Its callback closes the dialog, calls startActivity and shows the
 * returned userId.
 */
package cn.com.zenlevio.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.c;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lo.action.ActionCallback;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.view.LoadingDialog;

/**
 * 注册视图基础Activity
 */
public abstract class RegisterSupportActivity extends BaseActivity{
	/**
	 * Message from the most recent failed checkOut; it is reset to empty when every check passes.
	 */
	private String promptStr = "";
	protected LoadingDialog loadingDialog;
	private VerifyCodeTimer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setListener runs, because setListener calls the subclass's
		// getDoneButton, which supplies a view of that screen.
		setContentView(getContentView());
		requestWindowNoTitle(true);
		loadingDialog = new LoadingDialog(this);
		// Countdown of 60 seconds, ticking once per second.
		time = new VerifyCodeTimer(60000, 1000);
		setListener();
	}

	private void setListener() {
		getDoneButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action name is the subclass prefix followed by ":doRegister", for example
				// "x.logic" gives "x.logic:doRegister".
				register(getLogicPackageName() + ":doRegister");
			}
		});
	}

	/**
	 * 校验注册输入
	 */
	private boolean checkOut() {
		// Rules are tested in this order and only the first failure is reported. For example, an
		// empty account plus mismatched passwords yields only the empty-account message. Checks
		// are on raw text, so a field holding only spaces is not empty.
		if (TextUtils.isEmpty(getUserNameEditText().getText().toString())) {
			promptStr = "账号不能为空";
			return false;
		} else if (TextUtils.isEmpty(getPasswordEditText().getText().toString())) {
			promptStr = "密码不能为空";
			return false;
		} else if (TextUtils.isEmpty(getPasswordsEditText().getText()
				.toString())) {
			promptStr = "确认密码不能为空";
			return false;
		} else if (!getPasswordsEditText().getText()
				.toString().equals(getPasswordEditText()
				.getText().toString())) {
			promptStr = "俩次密码不一致";
			return false;
		} else if (TextUtils.isEmpty(getVerifyCodeEditText().getText()
				.toString())) {
			promptStr = "验证码不能为空";
			return false;
		}
		promptStr = "";
		return true;
	}

	private void register(final String action) {
		// A failed check sends nothing and leaves the dialog closed.
		if (!checkOut()) {
			c.a(RegisterSupportActivity.this, promptStr, Toast.LENGTH_LONG).show();
		} else {
			loadingDialog.setMessage("正在注册中,请稍候...");
			loadingDialog.show();

			// Keeps the activity for the callback, where this refers to the anonymous
			// ActionCallback.
			final Activity activity = this;
			Intent intent = new Intent(action);
			intent.putExtra(IntentExtras.mobile, getUserNameEditText()
					.getText().toString());
			intent.putExtra(IntentExtras.password, getPasswordEditText()
					.getText().toString());
			intent.putExtra(IntentExtras.verifyCode, getVerifyCodeEditText()
					.getText().toString());
			// The callback reads no status code; any reply dismisses the dialog and moves on
			// through startActivity.
			sendAction(intent, new ActionCallback() {
				@Override
				public void callback(Intent intent) {
					AppUtils.dismissDialog(loadingDialog);
					String id = intent.getStringExtra(IntentExtras.userId);
					startActivity();
					c.a(activity, "注册成功，医生id为：" + id, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void getCode(String action) {
		Intent intent = new Intent(action);
		intent.putExtra(IntentExtras.mobile, getUserNameEditText().getText()
				.toString());
		intent.putExtra(IntentExtras.type, "1");
		final Activity activity = this;
		sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent intent) {

				c.a(activity, "获取注册验证码", Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * Drives the verification-code label: it is unclickable while counting and clickable again
	 * when the count ends.
	 */
	final class VerifyCodeTimer extends CountDownTimer {

		private RegisterSupportActivity activity;

		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(60000, 1000);
			this.activity = RegisterSupportActivity.this;
		}

		@Override
		public final void onFinish() {
			activity.getVerifyCodeTextView().setText("重新验证");
			activity.getVerifyCodeTextView().setClickable(true);

		}

		@Override
		public final void onTick(long millisUntilFinished) {
			activity.getVerifyCodeTextView().setClickable(false);
			// Integer division drops the remainder, so 59999 ms shows as "59秒" and 999 ms as "0秒".
			activity.getVerifyCodeTextView().setText(
					(millisUntilFinished / 1000) + "秒");
		}

	}


	/**
	 * Hooks each subclass must implement to supply its layout, views, action prefix and
	 * post-registration step.
	 */
	protected abstract int getContentView() ;

	protected abstract String getLogicPackageName();

	protected abstract EditText getUserNameEditText();

	protected abstract TextView getVerifyCodeTextView();

	protected abstract EditText getVerifyCodeEditText();

	protected abstract EditText getPasswordEditText() ;

	protected abstract EditText getPasswordsEditText();

	protected abstract Button getDoneButton();

	protected abstract void startActivity();

}
