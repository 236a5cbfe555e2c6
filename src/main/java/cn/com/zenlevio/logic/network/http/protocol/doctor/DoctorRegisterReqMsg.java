/*
 * Request message extending BusinessInfors with mobile, pwd and verCode strings.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 医生注册
 */
public class DoctorRegisterReqMsg extends BusinessInfors {
	private String mobile;
	/**
	 * pwd is held as an ordinary String exactly as passed to the setter, with no transformation or
	 * length check.
	 */
	private String pwd;
	private String verCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
}
