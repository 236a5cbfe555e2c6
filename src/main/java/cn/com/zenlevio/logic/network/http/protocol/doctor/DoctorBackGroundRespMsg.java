/*
 * Response message extending BusinessResult that wraps one DoctorSelfInfo object, held by
 * reference, so changes made through the getter affect this message.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorSelfInfo;

/**
 * 医生后台
 */
public class DoctorBackGroundRespMsg extends BusinessResult {
	private DoctorSelfInfo info;

	public DoctorSelfInfo getInfo() {
		return info;
	}

	public void setInfo(DoctorSelfInfo info) {
		this.info = info;
	}
}
