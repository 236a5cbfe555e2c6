/*
 * Response body for a case history: the CaseHistoryInfo record, plus consulation status and price
 * as ints.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

/**
 * 查看病历
 */
public class CommonLookCaseHistoryRespMsg extends BusinessResult {
	/**
	 * Null when the reply has no info object, for example an error code with an empty body.
	 */
	private CaseHistoryInfo info;
	private int consulationStatus;
	/**
	 * An int, so a missing price reads 0.
	 */
	private int price;

	public CaseHistoryInfo getInfo() {
		return info;
	}

	public void setInfo(CaseHistoryInfo info) {
		this.info = info;
	}

	public int getConsulationStatus() {
		return consulationStatus;
	}

	public void setConsulationStatus(int consulationStatus) {
		this.consulationStatus = consulationStatus;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
