/*
 * Request message extending BusinessInfors with date, beginTime and endTime strings and an int
 * dayType.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查询电话预约
 */
public class DoctorQueryMakeTelPhoneAdvisoryTimeReqMsg extends BusinessInfors {
	private String date;
	/**
	 * Times are plain strings: nothing here parses them or checks that beginTime comes before
	 * endTime, and dayType defaults to 0 when unset.
	 */
	private String beginTime;
	private String endTime;
	private int dayType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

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

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}
}
