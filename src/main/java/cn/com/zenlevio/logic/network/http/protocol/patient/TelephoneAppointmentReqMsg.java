/*
 * Appointment request over BusinessInfors naming a doctor, a date, an int dayType, and a begin and
 * end time window. Its five fields have the same names and types as those in
 * DiscoverDoctorsCallHoursReqMsg.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 一小时电话预约
 */
public class TelephoneAppointmentReqMsg extends BusinessInfors {
	private String doctorId;
	private String date;
	private int dayType;
	/**
	 * Begin and end are free strings, and nothing checks their order or format, or that both are
	 * present.
	 */
	private String beginTime;
	private String endTime;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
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
