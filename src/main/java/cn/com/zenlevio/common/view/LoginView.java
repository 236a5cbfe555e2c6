package cn.com.zenlevio.common.view;

/**
 * Contract for a login screen: navigation, feedback, countdown, and the mobile number and code
 * inputs.
 */
public interface LoginView {
		//页面跳转
	public void startView(int viewId);
	//显示信息至前台
	public void showToast(String info);
	//展示加载进度条
	public void showLoading(String info);
	//关闭进度条
	public void hideLoading();
	//发送验证码
	public String getCodeAction();
	//初始化数据
	public String getInitAction();
	//启动倒计时
	public void startTimeCount();
	//获取手机号
	public String getMobile();
	//获取验证码
	public String getSecurityCode();
	//获取登录action
	public String getLoginAction();
	
}
