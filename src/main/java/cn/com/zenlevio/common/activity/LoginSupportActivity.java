/*
 * A base login screen that acts as the LoginView for LoginPresenter. Clicks on the login and code
 * buttons call the presenter's login and requestCode. The presenter reads the mobile and code back
 * through getMobile and getSecurityCode and gets action names built from getLogicPackageName. It
 * reports back through showLoading, hideLoading, showToast, startView and startTimeCount.
 * Subclasses supply the layout, the fields and the buttons, and decide what startActivity and
 * startActivityUser open.
 */
package cn.com.zenlevio.common.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.e;
import android.support.v4.app.r;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenlevio.common.presenter.LoginPresenter;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.view.LoadingDialog;
import cn.com.zenlevio.common.view.LoginView;

public abstract class LoginSupportActivity extends BaseActivity implements
		LoginView {
	private final String TAG = getClass().getSimpleName();

	protected LoadingDialog loadingDialog;

	private LoginPresenter loginPresenter;

	/** 获取验证码按钮点击后，60秒内不能点击 **/
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists before the presenter is built, since the presenter may call
		// showLoading.
		loadingDialog = new LoadingDialog(this);
		setContentView(getContentView());
		setLeftTitleEnable(false);
		setTitle(getString(r.u));

		// Listeners are set after setContentView so the subclass getters can find views in that
		// layout. The presenter is only dereferenced at click time, which is after onCreate.
		setListener();

		// The TimeCount constructor ignores these arguments and always passes 60000 and 1000.
		time = new TimeCount(60000, 1000);

		loginPresenter = new LoginPresenter(this, this);

	}

	protected abstract EditText getPasswordEditText();

	protected abstract EditText getUserNameEditText();

	protected abstract Button getSecurityCodeButton();

	protected abstract TextView getTextView();

	protected abstract Button getLoginButton();

	protected abstract int getContentView();

	private void setListener() {
		getLoginButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginPresenter.login();
			}

		});
		getSecurityCodeButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginPresenter.requestCode();
			}
		});
		
		getTextView().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivityUser();
			}
			
		});

	}
	
	protected abstract void startActivityUser();

	final class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			// Whatever is passed in, the countdown lasts 60 seconds with a tick every second.
			super(60000, 1000);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When time runs out, the button becomes clickable again and shows the resend label.
			getSecurityCodeButton().setBackgroundResource(e.b.aY);
			getSecurityCodeButton().setText("重新发送");
			getSecurityCodeButton().setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick disables the button again and shows the whole seconds left, so 59400 ms
			// shows "等待59秒".
			getSecurityCodeButton().setBackgroundResource(e.b.aZ);
			getSecurityCodeButton().setClickable(false);
			getSecurityCodeButton().setText(
					"等待" + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public String getMobile() {

		return getUserNameEditText().getText().toString();
	}

	@Override
	public String getSecurityCode() {

		// The security code is read from the field returned by getPasswordEditText.
		return getPasswordEditText().getText().toString();
	}

	@Override
	public void showLoading(String message) {
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		AppUtils.dismissDialog(loadingDialog);

	}

	protected abstract String getLogicPackageName();

	@Override
	public String getLoginAction() {
		// For a package "p" this gives "p:doNewLogin"; the code and init actions follow the same
		// pattern.
		return getLogicPackageName() + ":doNewLogin";
	}

	@Override
	public String getInitAction() {
		return getLogicPackageName() + ":doCommonInit";
	}

	@Override
	public void showToast(String content) {
		showToastShort(content);
	}

	@Override
	public void startView(int constant) {
		startActivity(constant);
	}

	protected abstract void startActivity(int constant);

	@Override
	public String getCodeAction() {

		return getLogicPackageName() + ":doGetCode";
	}

	@Override
	public void startTimeCount() {

		time.start();
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Cancelling stops further ticks from touching the button after the activity is
			// destroyed.
			time.cancel();
		}
		super.onDestroy();
	}

}
