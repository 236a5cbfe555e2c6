/*
 * Collects an int UserType, a LiveInfoBean in live, and three lists: topTieBa, mygroup and banner.
 * Each has a plain getter and setter.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

public class QuanziBean {

	private int UserType;
	public LiveInfoBean getLive() {
		return live;
	}

	public void setLive(LiveInfoBean live) {
		this.live = live;
	}

	private LiveInfoBean live;

	public int getUserType() {
		return this.UserType;
	}

	public void setUserType(int value) {
		this.UserType = value;
	}

	/**
	 * The lists stay null until set, so callers must check before iterating. The setters store the
	 * caller's list itself, so later changes to that list show through the getters.
	 */
	private List<TopTieBaBean> topTieBa;
	private List<GroupInfoBean> mygroup;
	private List<BannerBean> banner;

	public List<TopTieBaBean> getTopTieBa() {
		return this.topTieBa;
	}

	public void setTopTieBa(List<TopTieBaBean> list) {
		this.topTieBa = list;
	}

	public List<GroupInfoBean> getMygroup() {
		return this.mygroup;
	}

	public void setMygroup(List<GroupInfoBean> list) {
		this.mygroup = list;
	}

	public List<BannerBean> getBanner() {
		return this.banner;
	}

	public void setBanner(List<BannerBean> list) {
		this.banner = list;
	}

}
