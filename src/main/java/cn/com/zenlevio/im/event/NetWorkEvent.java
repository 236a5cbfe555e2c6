/*
 * Carries a connection state code and an optional error code.
 */
package cn.com.zenlevio.im.event;

/**
 * 网络状态（由 ConnectionEvent 转发）：状态码 10 已连接，11 断开；断开时带错误码。
 */
public class NetWorkEvent {
	private int statusCode;
	/**
	 * Meaningful only alongside the disconnected state code; it reads 0 if never set.
	 */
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
