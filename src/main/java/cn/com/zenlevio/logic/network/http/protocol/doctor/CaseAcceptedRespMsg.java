/*
 * Response message extending BusinessResult that carries a list of CaseHistoryInfo; the setter
 * stores the given reference and the getter returns it, null if never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;
import java.util.List;

/**
 * 已接受病历
 */
public class CaseAcceptedRespMsg extends BusinessResult {
	private List<CaseHistoryInfo> list;

	public List<CaseHistoryInfo> getList() {
		return list;
	}

	public void setList(List<CaseHistoryInfo> list) {
		this.list = list;
	}
}
