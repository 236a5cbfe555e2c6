/*
 * Returns doctor search results as a List of DoctorOtherInfo, which stays null until setList is
 * called; unlike CommonNewSearchDoctorNameRespMsg, it has no paging field.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorOtherInfo;

import java.util.List;

/**
 * @Description 查找医生 响应消息
 */
public class CommonSearchDoctorNameRespMsg extends BusinessResult {
	private List<DoctorOtherInfo> list;

	public List<DoctorOtherInfo> getList() {
		return list;
	}

	public void setList(List<DoctorOtherInfo> list) {
		this.list = list;
	}

}
