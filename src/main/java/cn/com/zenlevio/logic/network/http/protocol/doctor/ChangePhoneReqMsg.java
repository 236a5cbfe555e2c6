/*
 * Request message extending BusinessInfors with two strings, mobile and code, both stored as given
 * without format or length checks.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 更换手机号
 */
public class ChangePhoneReqMsg extends BusinessInfors {
	private String mobile;
	private String code;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
