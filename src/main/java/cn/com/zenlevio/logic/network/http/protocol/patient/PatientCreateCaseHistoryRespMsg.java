/*
 * Reply to creating a case record: an int id and a time string added to BusinessResult. The id has
 * the same int type as the id that PatientDeleteCaseHistoryReqMsg sends.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 创建病历
 */
public class PatientCreateCaseHistoryRespMsg extends BusinessResult {
	private int id;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
