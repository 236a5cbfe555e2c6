/*
 * Declares login and verification-code requests, each reporting its outcome to the given
 * LoginPresenter rather than returning it.
 */
package cn.com.zenlevio.common.login;

import cn.com.zenlevio.common.presenter.LoginPresenter;

public interface LoginService {

    /**
     * 登录
     */
    void login(String initAction, String loginAction, String mobile, String securityCode, LoginPresenter callback);

    /**
     * 请求验证码
     */
    void requestCode(String action, String mobile, LoginPresenter callback);
}
