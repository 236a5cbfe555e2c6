/*
 * Request naming one case record by its int id over BusinessInfors; an unset id reads as 0.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 删除病历
 */
public class PatientDeleteCaseHistoryReqMsg extends BusinessInfors {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
