/*
 * Response message extending BusinessResult that returns one form string, null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 回复咨询
 */
public class DoctorReplyConsultRespMsg extends BusinessResult {
	private String form;

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}
}
