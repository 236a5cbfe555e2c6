/*
 * Response listing the fee entries for a case record as CostInfo items, on top of the common
 * result status fields.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.CostInfo;

import java.util.ArrayList;

public class CostRespMsg extends BusinessResult {
	/**
	 * 收费信息集合
	 */
	private ArrayList<CostInfo> list;

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * message; null until set.
	 */
	public ArrayList<CostInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CostInfo> list) {
		this.list = list;
	}

}
