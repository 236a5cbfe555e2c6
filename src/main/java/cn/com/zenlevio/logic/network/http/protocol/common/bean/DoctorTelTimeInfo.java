/*
 * Holds one day's schedule with the same weekType, week and date fields as ClinicTimeInfo, but
 * with morning and afternoon as lists of TelTimeUnitInfo instead of int codes, exposed through
 * plain accessors.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorTelTimeInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int weekType = 0;
	private String week = "";
	private String date = "";
	/**
	 * Explicitly null, not an empty list, so callers must check before iterating; the setters keep
	 * the given list by reference.
	 */
	private List<TelTimeUnitInfo> morning = null;
	private List<TelTimeUnitInfo> afternoon = null;
	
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
	public List<TelTimeUnitInfo> getMorning() {
		return morning;
	}
	public void setMorning(List<TelTimeUnitInfo> morning) {
		this.morning = morning;
	}
	public List<TelTimeUnitInfo> getAfternoon() {
		return afternoon;
	}
	public void setAfternoon(List<TelTimeUnitInfo> afternoon) {
		this.afternoon = afternoon;
	}
	
	
	
}
