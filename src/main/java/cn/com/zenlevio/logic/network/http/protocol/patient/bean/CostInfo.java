/*
 * Holds one month's cost statistics as a serializable bean: the month string, the number of
 * doctors consulted, case consultations, phone minutes and picture-text messages, and the spending
 * in fen. Every field is a boxed Integer or a String, so any of them stays null until its setter
 * is called.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 
 * 一个月的费用统计，包括问诊数据、开销等。
 * 
 *
 */
public class CostInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/** 日期（格式UTC：yyyy-MM-dd HH:mm:ss） */
	private String month;
	/** 问诊医生数量 */
	private Integer doctorCount;
	/** 病历问诊次数 */
	private Integer caseCount;
	/** 电话问诊次数（单位：分钟） */
	private Integer telCount;
	/** 图文消息问诊次数（单位：条） */
	private Integer msgCount;
	/** 支出金额（单位：分） */
	private Integer expend;
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public Integer getDoctorCount() {
		return doctorCount;
	}
	public void setDoctorCount(Integer doctorCount) {
		this.doctorCount = doctorCount;
	}
	public Integer getCaseCount() {
		return caseCount;
	}
	public void setCaseCount(Integer caseCount) {
		this.caseCount = caseCount;
	}
	public Integer getTelCount() {
		return telCount;
	}
	public void setTelCount(Integer telCount) {
		this.telCount = telCount;
	}
	public Integer getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(Integer msgCount) {
		this.msgCount = msgCount;
	}
	public Integer getExpend() {
		return expend;
	}
	public void setExpend(Integer expend) {
		this.expend = expend;
	}
	/**
	 * Joins all six fields in declaration order inside CostInfo{...}; an unset field prints as the
	 * text null, for example month=null.
	 */
	@Override
	public String toString() {
		return "CostInfo{" + "month=" + month + ", doctorCount=" + doctorCount
				+ ", caseCount=" + caseCount + ", telCount=" + telCount
				+ ", msgCount=" + msgCount + ", expend=" + expend + '}';
	}
}
