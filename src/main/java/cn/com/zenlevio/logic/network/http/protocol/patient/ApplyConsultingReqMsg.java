/*
 * Request body for applying for a consultation, built on BusinessInfors. Its ten fields cover the
 * doctor, the case, payment and timing. Each is set and read through a plain accessor, with no
 * validation and no defaults beyond Java's own.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 申请咨询
 */
public class ApplyConsultingReqMsg extends BusinessInfors {
	private int type;
	private String doctorId;
	/**
	 * caseId is an int, unlike the String doctorId, and it is 0 if never set, so an unset case
	 * looks the same as a case with id 0.
	 */
	private int caseId;
	private String unionPayNumber;
	/**
	 * Times are kept as strings, beginTime and plusTime both, and their format is not checked
	 * here.
	 */
	private String beginTime;
	private int dayType;
	private int times;
	private int plusType;
	private String plusTime;
	/**
	 * payType stays 0 if never set, as do the other int fields.
	 */
	private int payType;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public int getCaseId() {
		return caseId;
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}

	public String getUnionPayNumber() {
		return unionPayNumber;
	}

	public void setUnionPayNumber(String unionPayNumber) {
		this.unionPayNumber = unionPayNumber;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getPlusType() {
		return plusType;
	}

	public void setPlusType(int plusType) {
		this.plusType = plusType;
	}

	public String getPlusTime() {
		return plusTime;
	}

	public void setPlusTime(String plusTime) {
		this.plusTime = plusTime;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
