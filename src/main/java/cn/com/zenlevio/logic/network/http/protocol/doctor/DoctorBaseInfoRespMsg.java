/*
 * Response message extending BusinessResult that returns a DoctorBaseInfo, the same type the
 * matching request sends, held by reference and null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorBaseInfo;

/**
 * 修改基本信息
 */
public class DoctorBaseInfoRespMsg extends BusinessResult {
	private DoctorBaseInfo info;

	public DoctorBaseInfo getInfo() {
		return info;
	}

	public void setInfo(DoctorBaseInfo info) {
		this.info = info;
	}
}
