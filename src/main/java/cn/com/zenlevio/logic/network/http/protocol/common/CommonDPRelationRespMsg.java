/*
 * Returns doctor-patient relation entries together with leftNum, an int that defaults to 0 when
 * never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorPatientRelationInfo;

import java.util.List;

/**
 * 医患关系响应消息
 */
public class CommonDPRelationRespMsg extends BusinessResult{
	
	private int leftNum = 0;
	
	/**
	 * Stays null until setInfos is called, so callers must check for null before iterating rather
	 * than expect an empty list.
	 */
	private List<DoctorPatientRelationInfo> infos;

	
	
	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	public List<DoctorPatientRelationInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<DoctorPatientRelationInfo> infos) {
		this.infos = infos;
	}
}
