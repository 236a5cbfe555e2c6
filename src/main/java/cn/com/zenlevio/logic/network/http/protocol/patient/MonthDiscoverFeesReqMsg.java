/*
 * Request holding a single month string over BusinessInfors; the month format is left to the
 * caller, and nothing here parses it.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 月消费
 */
public class MonthDiscoverFeesReqMsg extends BusinessInfors {
	private String month;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
