/*
 * Wraps a single PatientHealthInfo object for the patient health response; the field is null until
 * setInfo is called.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientHealthInfo;

/**
 * 患者健康信息响应消息
 */
public class CommonHealthInfoRespMsg extends BusinessResult{
	
	private PatientHealthInfo info;

	public PatientHealthInfo getInfo() {
		return info;
	}

	public void setInfo(PatientHealthInfo info) {
		this.info = info;
	}
	
}
