/*
 * Request message extending BusinessInfors with two strings, workCardImg and medicalLicense; the
 * class only stores them and does no loading, encoding or size check of their contents.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 线上认证
 */
public class DoctorOnLineCertifiedReqMsg extends BusinessInfors {
	private String workCardImg;
	private String medicalLicense;

	public String getWorkCardImg() {
		return workCardImg;
	}

	public void setWorkCardImg(String workCardImg) {
		this.workCardImg = workCardImg;
	}

	public String getMedicalLicense() {
		return medicalLicense;
	}

	public void setMedicalLicense(String medicalLicense) {
		this.medicalLicense = medicalLicense;
	}
}
