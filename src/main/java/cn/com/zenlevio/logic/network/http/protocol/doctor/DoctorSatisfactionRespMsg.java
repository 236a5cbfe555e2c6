/*
 * Response message extending BusinessResult that returns an ArrayList of PatientConsulationInfo
 * named infos; it is kept by reference, and the declared ArrayList type makes the setter reject
 * other List implementations at compile time.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.PatientConsulationInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 满意度
 */
public class DoctorSatisfactionRespMsg extends BusinessResult {
	private ArrayList<PatientConsulationInfo> infos;

	public ArrayList<PatientConsulationInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<PatientConsulationInfo> infos) {
		this.infos = infos;
	}
}
