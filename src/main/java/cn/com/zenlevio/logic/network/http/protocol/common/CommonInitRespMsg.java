/*
 * Returns the results of the initialization call: an int tokenValid and four address strings, for
 * images, sounds, the doctor app and the patient app. Every field has a non-null default, 0 or an
 * empty string, so anything never set reads as that value.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

public class CommonInitRespMsg extends BusinessResult {
	/**
	 * An int rather than a boolean, so callers compare numbers; it is 0 when never set.
	 */
	private int tokenValid = 0;
	
	private String imgAddress = "";
	
	private String soundAddress = "";
	
	private String doctorAppAddress = "";
	
	private String patientAppAddress = "";

	public int getTokenValid() {
		return tokenValid;
	}

	public void setTokenValid(int tokenValid) {
		this.tokenValid = tokenValid;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getSoundAddress() {
		return soundAddress;
	}

	public void setSoundAddress(String soundAddress) {
		this.soundAddress = soundAddress;
	}

	public String getDoctorAppAddress() {
		return doctorAppAddress;
	}

	public void setDoctorAppAddress(String doctorAppAddress) {
		this.doctorAppAddress = doctorAppAddress;
	}

	public String getPatientAppAddress() {
		return patientAppAddress;
	}

	public void setPatientAppAddress(String patientAppAddress) {
		this.patientAppAddress = patientAppAddress;
	}

}
