/*
 * Request message extending BusinessInfors that adds one patientId string, null until set through
 * its setter.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 已接受病历
 */
public class CaseAcceptedReqMsg extends BusinessInfors {
	private String patientId;

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
}
