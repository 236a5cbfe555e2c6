/*
 * Connects a LoginView to a LoginServiceImpl, pulling input from the view and passing results back
 * to it. Each presenter builds its own service, which registers itself on EventBus.
 */
package cn.com.zenlevio.common.presenter;

import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.login.LoginService;
import cn.com.zenlevio.common.login.impl.LoginServiceImpl;
import cn.com.zenlevio.common.view.LoginView;

public class LoginPresenter {

    private LoginView view;

    private LoginService loginService;

    public LoginPresenter(final BaseActivity activity, final LoginView view) {
        this.view = view;
        this.loginService = new LoginServiceImpl(activity);
    }

    public void login() {
        // Loading is shown before the request; onLoginResult and onLoginError both hide it.
        view.showLoading("正在登陆,请稍候...");
        loginService.login(view.getInitAction(), view.getLoginAction(), view.getMobile(), view.getSecurityCode(), this);
    }

    public void requestCode() {
        loginService.requestCode(view.getCodeAction(), view.getMobile(), this);
    }

    public void onLoginResult(int flag) {
        view.hideLoading();
        view.startView(flag);
    }

    public void startCountdown() {
        view.startTimeCount();
    }

    public void onLoginError(String error) {
        // Also called for code-request errors, when no loading was shown.
        view.hideLoading();
        view.showToast(error);
    }
}
