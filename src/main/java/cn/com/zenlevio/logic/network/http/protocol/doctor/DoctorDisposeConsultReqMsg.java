/*
 * Request message extending BusinessInfors with a consulationNumber string, an int type and an
 * info string.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 处理咨询
 */
public class DoctorDisposeConsultReqMsg extends BusinessInfors {
	private String consulationNumber;
	/**
	 * Primitive int, so it reads 0 when never set and cannot express absence, unlike the Integer
	 * fields in the settings requests.
	 */
	private int type;
	private String info;

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
