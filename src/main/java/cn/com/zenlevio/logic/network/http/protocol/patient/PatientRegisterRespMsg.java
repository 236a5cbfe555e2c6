/*
 * Registration reply over BusinessResult carrying tok, key and a PatientInfo; it is
 * PatientLoginRespMsg without firstLogin. getInfo returns the stored PatientInfo reference, which
 * is null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;

/**
 * 患者注册
 */
public class PatientRegisterRespMsg extends BusinessResult {
	private String tok;
	private String key;
	private PatientInfo info;

	public String getTok() {
		return tok;
	}

	public void setTok(String tok) {
		this.tok = tok;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public PatientInfo getInfo() {
		return info;
	}

	public void setInfo(PatientInfo info) {
		this.info = info;
	}
}
