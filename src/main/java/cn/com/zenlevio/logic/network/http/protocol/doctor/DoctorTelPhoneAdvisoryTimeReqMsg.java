/*
 * Request message extending BusinessInfors with three int selectors (type, weekType, dayType) and
 * three strings (week, beginTime, endTime).
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 电话咨询时间设置
 */
public class DoctorTelPhoneAdvisoryTimeReqMsg extends BusinessInfors {
	/**
	 * The three selectors are primitive ints, so any one left unset is sent as 0, not as absent;
	 * no range is enforced here.
	 */
	private int type;
	private int weekType;
	private int dayType;
	private String week;
	/**
	 * beginTime and endTime are unparsed strings with no check of format or order; weekType sits
	 * beside week, just as in TelTimeInfo.
	 */
	private String beginTime;
	private String endTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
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
}
