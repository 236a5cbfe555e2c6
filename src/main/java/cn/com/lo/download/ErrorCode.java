package cn.com.lo.download;

/**
 * Transport failures, reported as the status code of a response that has no body.
 */
public enum ErrorCode {
	NC_REQUEST_QUEUE_FULLED(-1), NC_NETWORK_DISCONNECTED(-2), NC_NETWORK_TIMEOUT(-3), NC_REQUEST_SEND_FAILED(-4);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
