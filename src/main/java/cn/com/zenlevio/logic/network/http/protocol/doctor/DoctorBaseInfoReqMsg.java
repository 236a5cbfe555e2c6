/*
 * Request message extending BusinessInfors that wraps one DoctorBaseInfo object by reference; the
 * same bean type also appears in the login and query responses.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorBaseInfo;

/**
 * 修改基本信息
 */
public class DoctorBaseInfoReqMsg extends BusinessInfors {
	private DoctorBaseInfo info;

	public DoctorBaseInfo getInfo() {
		return info;
	}

	public void setInfo(DoctorBaseInfo info) {
		this.info = info;
	}
}
