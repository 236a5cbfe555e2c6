/*
 * Response message extending BusinessResult that returns one uid string, null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 医生注册
 */
public class DoctorRegisterRespMsg extends BusinessResult {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
