/*
 * Reply holding a list of PatientInfo over BusinessResult. getList returns the stored list itself,
 * not a copy, and the list is null until setList is called.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;
import java.util.List;

/**
 * 亲友列表
 */
public class PatientGetFriendListRespMsg extends BusinessResult {
	private List<PatientInfo> list;

	public List<PatientInfo> getList() {
		return list;
	}

	public void setList(List<PatientInfo> list) {
		this.list = list;
	}
}
