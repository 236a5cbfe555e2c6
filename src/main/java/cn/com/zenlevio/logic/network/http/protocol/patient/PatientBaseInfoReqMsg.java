/*
 * Request carrying a single uid string on top of BusinessInfors, read and written unchanged and
 * null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者信息
 */
public class PatientBaseInfoReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
