/*
 * Serializable time slot holding begin and end strings and an int order. It has the same shape as
 * DoctorTelOpenTimeUnitInfo, with order in place of status.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 电话预约时间
 */
public class TelOrderTimeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beginTime;
	private String endTime;
	/**
	 * order reads 0 until set, and this class gives it no meaning.
	 */
	private int order;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
