/*
 * Holds one schedule entry as a serializable value: a numeric weekType code, week and date text
 * that start as empty strings, and one int code each for morning and afternoon, all read and
 * written through plain accessors.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

public class ClinicTimeInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int weekType = 0;
	private String week = "";
	private String date = "";
	private int morningType = 0;
	private int afternoonType = 0;
	
	public int getWeekType() {
		return weekType;
	}
	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getMorningType() {
		return morningType;
	}
	public void setMorningType(int morningType) {
		this.morningType = morningType;
	}
	public int getAfternoonType() {
		return afternoonType;
	}
	public void setAfternoonType(int afternoonType) {
		this.afternoonType = afternoonType;
	}
	@Override
	public String toString() {
		// A fresh instance prints as ClinicTimeInfo [weekType=0, week=, date=, morningType=0,
		// afternoonType=0], because the strings start empty rather than null.
		return "ClinicTimeInfo [weekType=" + weekType + ", week=" + week
				+ ", date=" + date + ", morningType=" + morningType
				+ ", afternoonType=" + afternoonType + "]";
	}
	
}
