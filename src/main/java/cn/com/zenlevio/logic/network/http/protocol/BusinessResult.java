package cn.com.zenlevio.logic.network.http.protocol;

/**
 * Base of every response body: code "0" is success, any other code comes with msg.
 */
public class BusinessResult {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
