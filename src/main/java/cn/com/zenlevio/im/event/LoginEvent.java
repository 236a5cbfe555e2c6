/*
 * Carries a login outcome code together with the user id it concerns.
 */
package cn.com.zenlevio.im.event;

/**
 * 环信登录结果：状态码 10 成功，11 失败。
 */
public class LoginEvent {
	/**
	 * Reads 0, neither documented value, until it is set.
	 */
	private int statusCode;
	private String userId;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
