/*
 * Request message extending BusinessInfors that holds oldPwd and newPwd strings exactly as set;
 * nothing here compares them, transforms them or checks their length.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 修改密码
 */
public class DoctorChangePwdReqMsg extends BusinessInfors {
	private String oldPwd;
	private String newPwd;

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
