/*
 * Carries out phone-number login in two server steps and verification-code requests, reporting
 * each outcome to a LoginPresenter. Requests go through the activity's sendAction, and their
 * callbacks treat a business_status_code of "0" as success and otherwise pass business_status_msg
 * on as the error. A successful login posts an AnyEvent on EventBus, and the later LoginEvent is
 * turned into a result flag for the presenter. The mobile number, callback, loginType and
 * autoLogin live in fields because that handler runs later and reads what the last login or
 * requestCode call stored.
 */
package cn.com.zenlevio.common.login.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.lo.action.ActionCallback;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.lo.util.RegexUtils;
import cn.com.zenlevio.common.activity.BaseActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.login.LoginService;
import cn.com.zenlevio.common.presenter.LoginPresenter;
import cn.com.zenlevio.common.utils.HashUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.AnyEvent;
import cn.com.zenlevio.im.event.LoginEvent;
import cn.com.zenlevio.im.type.BroadcastActions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public class LoginServiceImpl implements LoginService {

    private String logTag = LoginServiceImpl.class.getSimpleName();
    BaseActivity activity;
    private String mobile;
    protected boolean autoLogin;
    protected int loginType;

    public LoginServiceImpl(BaseActivity activity) {
        this.activity = activity;
        // Registered so onEventMainThread receives LoginEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Replaced by each login or requestCode call; validateMobile and the event handler report to
     * whichever was set last.
     */
    private LoginPresenter callback;

    @Override
    public final void login(final String initAction, final String loginAction, final String mobile, final String securityCode, final LoginPresenter callback) {
        // Set before validation because validateMobile reports through callback and the event
        // handler later saves mobile.
        this.mobile = mobile;
        this.callback = callback;
        // validateMobile returns true when the number is invalid, so false means continue.
        boolean bl = validateMobile(mobile);
        if (!bl) {
            boolean isSecurityNull = TextUtils.isEmpty(securityCode);
            if (isSecurityNull) {
                callback.onLoginError("验证码不能为空");
            }
            // After this, bl is true if either check failed, and the requests below run only when
            // both passed.
            bl |= isSecurityNull;
            if (!bl) {
                // The first request must return status "0" before the login request is sent; a
                // failure at either step ends the flow with that step's server message.
                activity.sendAction(new Intent(initAction), new ActionCallback() {
                    @Override
                    public final void callback(Intent result) {
                        if ("0".equals(result.getStringExtra("business_status_code"))) {
                            Intent intent = new Intent(loginAction);
                            intent.putExtra(IntentExtras.mobile, mobile);
                            // The verification code travels in the password extra.
                            intent.putExtra(IntentExtras.password, securityCode);
                            activity.sendAction(intent, new ActionCallback() {
                                @Override
                                public final void callback(Intent result) {
                                    if ("0".equals(result.getStringExtra("business_status_code"))) {
                                        UserInfoCache.setUserId(result.getStringExtra(IntentExtras.userId));
                                        String userId = result.getStringExtra(IntentExtras.userId);
                                        // The event's password attribute is an int hash of the
                                        // mobile number, not the verification code.
                                        int password = HashUtils.stringHash(mobile);
                                        AnyEvent event = new AnyEvent();
                                        event.setAction(BroadcastActions.loginAction);
                                        event.setAttribute(BroadcastActions.extraUserId, userId);
                                        event.setAttribute(BroadcastActions.extraPassword, password);
                                        // Stored before posting because onEventMainThread reads
                                        // both; a missing approved extra gives loginType 0, and
                                        // autoLogin is true only for a login extra of 1.
                                        loginType = result.getIntExtra(IntentExtras.approved, 0);
                                        autoLogin = result.getIntExtra(IntentExtras.login, 0) == 1;
                                        EventBus.getDefault().post(event);
                                    } else {
                                        callback.onLoginError(result.getStringExtra("business_status_msg"));
                                    }
                                }
                            });
                        } else {
                            callback.onLoginError(result.getStringExtra("business_status_msg"));
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void requestCode(String action, String mobile, final LoginPresenter callback) {
        this.callback = callback;
        this.mobile = mobile;
        boolean bl = validateMobile(mobile);
        if (!bl) {
            // The countdown starts once the number passes, before the server answers, and a failed
            // request does not stop it.
            this.callback.startCountdown();
            Intent intent = new Intent(action);
            intent.putExtra(IntentExtras.type, 3);
            intent.putExtra(IntentExtras.mobile, mobile);
            activity.sendAction(intent, new ActionCallback() {
                @Override
                public final void callback(Intent result) {
                    // Success needs no callback; only a non-"0" status is reported.
                    if (!"0".equals(result.getStringExtra("business_status_code"))) {
                        callback.onLoginError(result.getStringExtra("business_status_msg"));
                    }
                }
            });
        }
    }

    private boolean validateMobile(String mobile) {
        // Returns true for an empty or malformed number after reporting the matching error, and
        // false when the number is usable.
        boolean result = TextUtils.isEmpty(mobile);
        if (result) {
            callback.onLoginError("账号不能为空");
        } else {
            // The pattern needs exactly 11 digits, a 1 followed by 3 to 8: 13812345678 passes,
            // while 12812345678 or a 10-digit number fails.
            result |= !RegexUtils.matches("^[1][3-8]\\d{9}$", mobile);
            if (result) {
                callback.onLoginError("请您输入正确的手机号");
            }
        }
        return result;
    }

    /*
     * 登陆环信事件
     */
    @EventHandler(ThreadMode.MainThread)
    public void onEventMainThread(LoginEvent event) {
        // Status 10 caches the user id, saves it and the mobile from the last login or requestCode
        // call to preferences, and picks a flag; 11 reports a failure; other codes are ignored.
        switch (event.getStatusCode()) {
            case 10:
                Logger.log(logTag, "登陆环信成功");
                UserInfoCache.setUserId(event.getUserId());
                PrefsUtil.putString(IntentExtras.userId, event.getUserId());
                PrefsUtil.putString(IntentExtras.mobile, mobile);
                // Flag 2 goes to a doctor build with autoLogin, flag 3 to a patient build with
                // loginType 0, otherwise 1; a patient build whose login reply lacked the approved
                // extra therefore gets 3.
                if (MedicalDisplayUtils.isDoctorVersion(activity) && autoLogin) {
                    callback.onLoginResult(2);
                } else if (MedicalDisplayUtils.isPatientVersion(activity) && loginType == 0) {
                    callback.onLoginResult(3);
                } else {
                    callback.onLoginResult(1);
                }
                break;

            case 11:
                Logger.log(logTag, "登陆环信失败");
                callback.onLoginError("登陆失败");
                break;
        }
    }
}
