/*
 * Holds the fields Flag, TId, m and h as ints, and todayTime, StartTime, EndTime and Title as
 * Strings, each with a plain getter and setter. The time fields are kept as text and are not
 * parsed or compared here.
 */
package cn.com.zenlevio.circle.domain;

public class LiveInfoBean {
	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}

	public String getTodayTime() {
		return todayTime;
	}

	public void setTodayTime(String todayTime) {
		this.todayTime = todayTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public int getM() {
		return m;
	}

	public void setM(int minute) {
		this.m = minute;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	/**
	 * TId is an int here, whereas LiveInfoItem, TieBaBean and BannerBean store TId as a String, so
	 * values passed between them need converting.
	 */
	public int getTId() {
		return TId;
	}

	public void setTId(int tId) {
		TId = tId;
	}

	public int getH() {
		return h;
	}

	public void setH(int hour) {
		this.h = hour;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Fields are declared after their accessors; the ints default to 0 and the Strings to null
	 * until they are set.
	 */
	private int Flag;
	private String todayTime;
	private String EndTime;
	private int m;
	private String StartTime;
	private int TId;
	private int h;
	private String Title;

}
