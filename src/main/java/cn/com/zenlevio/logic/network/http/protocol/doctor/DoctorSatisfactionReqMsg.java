/*
 * Request message extending BusinessInfors that carries one int satisfyType, which reads 0 when
 * never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 满意度
 */
public class DoctorSatisfactionReqMsg extends BusinessInfors {
	private int satisfyType;

	public int getSatisfyType() {
		return satisfyType;
	}

	public void setSatisfyType(int satisfyType) {
		this.satisfyType = satisfyType;
	}
}
