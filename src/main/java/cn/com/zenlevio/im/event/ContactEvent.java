/*
 * Holds a single int status code, which is 0 until it is set.
 */
package cn.com.zenlevio.im.event;

/**
 * 环信好友通知发送结果：状态码 10 成功，11 失败。
 */
public class ContactEvent {
	private int statusCode;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
