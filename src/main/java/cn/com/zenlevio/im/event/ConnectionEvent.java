/*
 * Holds a connection status code and an error code. errorCode stays 0 unless it is set, since int
 * fields default to 0.
 */
package cn.com.zenlevio.im.event;

/**
 * 环信连接状态：状态码 10 已连接，11 断开；断开时带错误码。
 */
public class ConnectionEvent {
	/** 帐号在别处登录 */
	public static final int CONFLICT = -1014;

	private int statusCode;
	private int errorCode;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
