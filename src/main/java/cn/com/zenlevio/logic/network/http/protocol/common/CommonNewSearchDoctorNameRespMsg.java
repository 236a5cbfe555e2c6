/*
 * Returns doctor search results as a list of DoctorSearchInfo, together with hasNextPage for
 * paging.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorSearchInfo;

import java.util.ArrayList;

/**
 * @Description 会诊-查找医生 响应消息
 */
public class CommonNewSearchDoctorNameRespMsg extends BusinessResult {
	private ArrayList<DoctorSearchInfo> list;
	/**
	 * An Integer that is null until set, so unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Integer hasNextPage;

	public ArrayList<DoctorSearchInfo> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorSearchInfo> list) {
		this.list = list;
	}

	public Integer getHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(Integer hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	
}
