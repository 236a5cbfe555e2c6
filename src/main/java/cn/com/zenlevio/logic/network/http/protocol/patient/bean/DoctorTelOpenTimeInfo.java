/*
 * Describes one day of a doctor's phone-call availability: the week it falls in relative to the
 * current week, the weekday and date strings, and the morning and afternoon lists of time blocks.
 * The setters store the given lists and the getters return those same lists, so changes made to a
 * returned list show in the bean.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单个医生一天的接电时间
 * 
 *
 */
public class DoctorTelOpenTimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 星期类型（0：本星期（1：下星期，2：下下星期，3：下下下星期,以此类推。都是以本星期为参考） */
	private Integer weekType;
	/** 星期 */
	private String week;
	
	/** 天 */
	private String date;
	
	/** 上午时间块列表 */
	private List<DoctorTelOpenTimeUnitInfo> morning;
	
	/** 下午时间块列表 */
	private List<DoctorTelOpenTimeUnitInfo> afternoon;

	/**
	 * weekType counts weeks ahead of the current one, so 0 is this week and 2 is the week after
	 * next.
	 */
	public Integer getWeekType() {
		return weekType;
	}

	public void setWeekType(Integer weekType) {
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

	public List<DoctorTelOpenTimeUnitInfo> getMorning() {
		return morning;
	}

	public void setMorning(List<DoctorTelOpenTimeUnitInfo> morning) {
		this.morning = morning;
	}

	public List<DoctorTelOpenTimeUnitInfo> getAfternoon() {
		return afternoon;
	}

	public void setAfternoon(List<DoctorTelOpenTimeUnitInfo> afternoon) {
		this.afternoon = afternoon;
	}
}
