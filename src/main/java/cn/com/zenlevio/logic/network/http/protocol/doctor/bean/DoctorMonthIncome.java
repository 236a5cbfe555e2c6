/*
 * Carries one month's income summary as a serializable bean whose four fields are set and read
 * only through plain accessors, with no checks or conversions. Every field is a boxed type
 * starting at null, so callers must test for null before unboxing patientCount, caseCount or
 * income.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import java.io.Serializable;

/**
 * 医生月收入概况
 * 
 */
public class DoctorMonthIncome implements Serializable {

	private static final long serialVersionUID = 1L;

	private String month;
	private Integer patientCount;
	private Integer caseCount;
	private Integer income;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public Integer getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(Integer patientCount) {
		this.patientCount = patientCount;
	}

	public Integer getCaseCount() {
		return caseCount;
	}

	public void setCaseCount(Integer caseCount) {
		this.caseCount = caseCount;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

}
