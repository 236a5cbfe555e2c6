/*
 * Reply adding one int result to BusinessResult. It reads 0 when never set, and the class gives no
 * value a meaning.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 是否可咨询医生
 */
public class IsDoctorConsultRespMsg extends BusinessResult {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
