/*
 * Request pairing a doctorId string with an int type over BusinessInfors, through plain accessors;
 * type reads 0 until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 是否可咨询医生
 */
public class IsDoctorConsultReqMsg extends BusinessInfors {
	private String doctorId;
	private int type;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
