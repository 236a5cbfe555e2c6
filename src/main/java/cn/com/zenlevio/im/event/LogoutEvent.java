/*
 * Carries only a logout outcome code, which reads 0 until setStatusCode runs.
 */
package cn.com.zenlevio.im.event;

/**
 * 环信登出结果：状态码 10 成功，11 失败。
 */
public class LogoutEvent {
	private int statusCode;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
