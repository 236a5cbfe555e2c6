/*
 * Registration request over BusinessInfors holding the mobile, pwd and verCode strings as given.
 * It adds pwd to the two fields that PatientLoginReqMsg carries, and nothing here checks their
 * format or whether they are empty.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者注册
 */
public class PatientRegisterReqMsg extends BusinessInfors {
	private String mobile;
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
