/*
 * Holds an array of PatientConsulationInfo entries for one patient's consultations; the array is
 * null until setInfos assigns it.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.PatientConsulationInfo;

/**
 * 指定患者咨询列表响应消息
 */
public class CommonQueryAdvisoryListRespMsg extends BusinessResult{
	
	private PatientConsulationInfo[] infos = null;

	public PatientConsulationInfo[] getInfos() {
		return infos;
	}

	public void setInfos(PatientConsulationInfo[] infos) {
		this.infos = infos;
	}
	
}
