/*
 * Request body for viewing a case history, identified by an int id and a consulationNumber string.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查看病历
 */
public class CommonLookCaseHistoryReqMsg extends BusinessInfors {
	/**
	 * Primitive int, so an unset id reads 0.
	 */
	private int id;
	private String consulationNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}
}
