/*
 * Request carrying a single doctorId string on top of BusinessInfors, passed through its accessors
 * unchanged and null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 免费消息条数
 */
public class PatientGetFreeMessageNumberReqMsg extends BusinessInfors {
	private String doctorId;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
}
