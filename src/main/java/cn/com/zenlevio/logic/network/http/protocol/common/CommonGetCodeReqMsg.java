/*
 * Request body asking for an SMS code for a mobile number; its type is an int that reads 0 when
 * never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 下发短信验证码
 */
public class CommonGetCodeReqMsg extends BusinessInfors {
	private int type;
	private String mobile;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
