/*
 * Request message extending BusinessInfors that selects data by a month string, taken as given
 * with no format check.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 月收入明细
 */
public class DoctorIncomeFeesReqMsg extends BusinessInfors {
	private String month;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
