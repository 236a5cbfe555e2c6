/*
 * Wraps a single LiveInfoItem in act, with plain accessors.
 */
package cn.com.zenlevio.circle.domain;

public class LiveInfo {

	/**
	 *活动相关
	 */
	private LiveInfoItem act;

	public LiveInfoItem getAct() {
		return act;
	}

	public void setAct(LiveInfoItem act) {
		this.act = act;
	}
}
