/*
 * Response message extending BusinessResult that adds one acceptForm string, returned exactly as
 * set and null before that.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 接受咨询
 */
public class DoctorAcceptConsultRespMsg extends BusinessResult {
	private String acceptForm;

	public String getAcceptForm() {
		return acceptForm;
	}

	public void setAcceptForm(String acceptForm) {
		this.acceptForm = acceptForm;
	}
}
