/*
 * Serializable time slot holding begin and end time strings and an int status, with plain
 * accessors. It has the same shape as TelOrderTimeInfo, with status in place of order.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 电话咨询时间段
 */
public class DoctorTelOpenTimeUnitInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beginTime;
	private String endTime;
	/**
	 * status is an int that reads 0 until set, and this class defines no values for it.
	 */
	private int status;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
