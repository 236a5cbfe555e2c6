/*
 * Response message extending BusinessResult that returns a single applyId string, null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 添加医生
 */
public class DoctorAddRespMsg extends BusinessResult {
	private String applyId;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
}
