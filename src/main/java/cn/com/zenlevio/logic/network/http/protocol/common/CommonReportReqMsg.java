/*
 * Request body for reporting a user: the reported user's id and an int report type.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 举报
 */
public class CommonReportReqMsg extends BusinessInfors {
	private String reportUserId;
	/**
	 * Primitive, so an unset type reads 0 and looks like an explicit value.
	 */
	private int reportType;

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
}
