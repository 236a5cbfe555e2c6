package cn.com.zenlevio.logic.network.http.protocol;

/**
 * Response headers res and msg, filled by ServerUtil.readHeader.
 */
public class RespMessageHead {
	private String res;
	private String msg;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}
}
