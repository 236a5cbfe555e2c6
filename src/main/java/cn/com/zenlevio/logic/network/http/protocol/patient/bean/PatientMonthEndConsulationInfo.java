/*
 * Holds one consultation falling due this month for a patient: the doctor's id, avatar and name,
 * the consultation type code and the price in fen. It is a plain serializable bean whose boxed
 * fields stay null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 患者当月到期问诊（根据每个就诊人给出一个到期问诊。如果没有到期问诊，则不需要返回）
 * 
 *
 */
public class PatientMonthEndConsulationInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/** 医生id */
	private String doctorId;
	/** 医生头像 */
	private String doctorHead;
	/** 医生姓名 */
	private String doctorName;
	/** 问诊类型（1.病历问诊；2.电话语音） */
	private Integer consulationType;
	/** 金额（单位：分） */
	private Integer price;
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorHead() {
		return doctorHead;
	}
	public void setDoctorHead(String doctorHead) {
		this.doctorHead = doctorHead;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	/**
	 * Returns the raw type code as given: 1 for a case consultation and 2 for a phone voice
	 * consultation; nothing here rejects other values.
	 */
	public Integer getConsulationType() {
		return consulationType;
	}
	public void setConsulationType(Integer consulationType) {
		this.consulationType = consulationType;
	}
	/**
	 * Price is in fen, so 2000 stands for 20.00 yuan.
	 */
	public Integer getPrice() {
		return price;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}
}
