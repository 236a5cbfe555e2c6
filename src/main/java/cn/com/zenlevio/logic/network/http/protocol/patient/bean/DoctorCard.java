/*
 * Serializable doctor card holding ten strings: uid, head, name, title, expert, hospital and four
 * fees. Each one is behind a plain accessor and passes through unchanged.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 医生名片
 */
public class DoctorCard implements Serializable {
	/**
	 * Fixed at 1L. Changing it makes DoctorCard objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String head;
	private String name;
	/**
	 * title is a String here, while FilterDoctorReqMsg filters on an int title.
	 */
	private String title;
	private String expert;
	private String hospital;
	/**
	 * All four fees are Strings, unlike the int price in DiscoverDoctorFeesRespMsg, and this class
	 * does no numeric parsing or formatting.
	 */
	private String clinicExpertFee;
	private String clinicCommFee;
	private String caseFee;
	private String telFee;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExpert() {
		return expert;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getClinicExpertFee() {
		return clinicExpertFee;
	}

	public void setClinicExpertFee(String clinicExpertFee) {
		this.clinicExpertFee = clinicExpertFee;
	}

	public String getClinicCommFee() {
		return clinicCommFee;
	}

	public void setClinicCommFee(String clinicCommFee) {
		this.clinicCommFee = clinicCommFee;
	}

	public String getCaseFee() {
		return caseFee;
	}

	public void setCaseFee(String caseFee) {
		this.caseFee = caseFee;
	}

	public String getTelFee() {
		return telFee;
	}

	public void setTelFee(String telFee) {
		this.telFee = telFee;
	}
}
