/*
 * Serializable day entry holding a week label, an int weekType and two string lists, morning and
 * afternoon.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电话咨询开放时间
 */
public class TelTimeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String week;
	private int weekType;
	/**
	 * The setters keep the caller's list reference, so later changes to that list show through
	 * this object, and each list stays null until set.
	 */
	private List<String> morning;
	private List<String> afternoon;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public List<String> getMorning() {
		return morning;
	}

	public void setMorning(List<String> morning) {
		this.morning = morning;
	}

	public List<String> getAfternoon() {
		return afternoon;
	}

	public void setAfternoon(List<String> afternoon) {
		this.afternoon = afternoon;
	}
}
