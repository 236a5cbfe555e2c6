/*
 * Holds one int result code, 0 until set, for comparison with the static SUCCESS, CANCEL and FAIL
 * values.
 */
package cn.com.brisarex.event;

/**
 * 支付结果事件
 */
public final class PayResultEvent {

	public static int SUCCESS = 0;
	public static int CANCEL = -1;
	public static int FAIL = -2;
	
	private int code;

	public int getErrCode() {
		return code;
	}

	public void setErrCode(int code) {
		this.code = code;
	}
	
}
