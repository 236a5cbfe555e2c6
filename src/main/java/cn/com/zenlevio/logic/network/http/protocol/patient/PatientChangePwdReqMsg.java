/*
 * Request carrying the current pwd and the newpwd as plain strings over BusinessInfors. This class
 * does no comparison, hashing or length check.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 修改密码
 */
public class PatientChangePwdReqMsg extends BusinessInfors {
	private String pwd;
	private String newpwd;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
