/*
 * Holds one entry of a doctor's monthly income breakdown as a serializable bean, and its accessors
 * store and return values with no checks.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import java.io.Serializable;

/**
 * 医生月收入明细
 * 
 */
public class DoctorMonthIncomeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String patientId;
	private String patientHead;
	private String patientName;
	/**
	 * Both Integer fields start null and accept null from their setters, so unboxing
	 * getConsulationType() or getPrice() before a value is set throws NullPointerException.
	 */
	private Integer consulationType;
	private Integer price;

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getPatientHead() {
		return patientHead;
	}

	public void setPatientHead(String patientHead) {
		this.patientHead = patientHead;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public Integer getConsulationType() {
		return consulationType;
	}

	public void setConsulationType(Integer consulationType) {
		this.consulationType = consulationType;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

}
