/*
 * Holds ActBanner, OnlineFans, groupid, TId, LiveURL and Title as Strings, and m and h as ints,
 * each with a plain getter and setter. OnlineFans is a String, so it must be parsed before any
 * numeric use.
 */
package cn.com.zenlevio.circle.domain;

public class LiveInfoItem {
	public String getActBanner() {
		return ActBanner;
	}

	public void setActBanner(String actBanner) {
		ActBanner = actBanner;
	}

	public String getOnlineFans() {
		return OnlineFans;
	}

	public void setOnlineFans(String onlineFans) {
		OnlineFans = onlineFans;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getM() {
		return m;
	}

	public void setM(int minute) {
		this.m = minute;
	}

	/**
	 * TId is a String here, unlike the int TId in LiveInfoBean.
	 */
	public String getTId() {
		return TId;
	}

	public void setTId(String tId) {
		TId = tId;
	}

	public String getLiveURL() {
		return LiveURL;
	}

	public void setLiveURL(String liveURL) {
		LiveURL = liveURL;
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

	private String ActBanner;
	private String OnlineFans;
	/**
	 * groupid is lower case, unlike GroupId in GroupInfoBean and TieBaBean; if Gson writes these
	 * objects, as BaseModel.toJson does, the two spellings become different keys.
	 */
	private String groupid;
	private int m;
	private String TId;
	private String LiveURL;
	private int h;
	private String Title;

}
