/*
 * Login request with a mobile string and a verCode string over BusinessInfors; neither is checked
 * or trimmed here. PatientRegisterReqMsg sends the same two fields plus pwd.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者登录
 */
public class PatientLoginReqMsg extends BusinessInfors {
	private String mobile;
	private String verCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
}
