/*
 * Request message extending BusinessInfors that carries a single consulationNumber string, stored
 * and returned unchanged, null before the setter runs.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 接受咨询
 */
public class DoctorAcceptConsultReqMsg extends BusinessInfors {
	private String consulationNumber;

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}
}
