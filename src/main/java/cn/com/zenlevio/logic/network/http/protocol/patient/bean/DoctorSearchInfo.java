/*
 * Carries one doctor entry from a doctor search: id, name, avatar path, hospital, a numeric title
 * code and four fees in fen for case, phone and the common and expert three-party consultations.
 * It is a plain serializable bean with paired getters and setters and no checks, so each boxed
 * field stays null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

public class DoctorSearchInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 医生id */
	private String uid;
	/** 医生姓名 */
	private String name;
	/** 医生头像（写Path即可） */
	private String head;
	/** 医院名称 */
	private String hospital;
	/** 职称（0.医师；1.药师；2.医士；3.护士；4.技师；5.其他） */
	private Integer title;
	/** 病历问诊费用（单位：分） */
	private Integer caseFee;
	/** 电话语音问诊费用（单位：分） */
	private Integer telFee;
	/** 三方会诊普通费用（单位：分） */
	private Integer clinicCommFee;
	/** 三方会诊专家费用（单位：分） */
	private Integer clinicExpFee;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	/**
	 * Returns the raw title code with no mapping, so 0 means physician and 5 means other, as the
	 * field comment lists.
	 */
	public Integer getTitle() {
		return title;
	}
	public void setTitle(Integer title) {
		this.title = title;
	}
	/**
	 * Fees are whole fen, so a caseFee of 1500 stands for 15.00 yuan; divide by 100 for display.
	 */
	public Integer getCaseFee() {
		return caseFee;
	}
	public void setCaseFee(Integer caseFee) {
		this.caseFee = caseFee;
	}
	public Integer getTelFee() {
		return telFee;
	}
	public void setTelFee(Integer telFee) {
		this.telFee = telFee;
	}
	public Integer getClinicCommFee() {
		return clinicCommFee;
	}
	public void setClinicCommFee(Integer clinicCommFee) {
		this.clinicCommFee = clinicCommFee;
	}
	public Integer getClinicExpFee() {
		return clinicExpFee;
	}
	public void setClinicExpFee(Integer clinicExpFee) {
		this.clinicExpFee = clinicExpFee;
	}
}
