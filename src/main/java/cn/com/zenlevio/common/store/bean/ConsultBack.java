/*
 * Holds one row of the doctor_consult table: for each consultation channel there is an on/off
 * flag, a charge setting and a fee, followed by satisfaction counts, open time slots, audit fields
 * and several counts. Every field is bound to its column through @Column, and the accessors read
 * and write the field with no checks or conversion. Apart from _id, userId and owerId, the
 * columns, field names and types match those declared in DoctorView. The two classes share no
 * code, so a column added to one does not appear in the other.
 */
package cn.com.zenlevio.common.store.bean;

import cn.com.zenlevio.common.annotation.FieldAnnotation;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "doctor_consult")
public class ConsultBack {
	/**
	 * The key is an Integer, so a freshly constructed object holds null here rather than 0; get_id
	 * and set_id below are the only way other code reaches it.
	 */
	@Column(name = "_id")
	@Id
	private Integer _id;
	// 用户id
	@FieldAnnotation
	@Column(name = "user_id")
	private String userId;

	@Column(name = "ower_id")
	private String owerId;
	// 病例会诊开关
	@Column(name = "case_consult_open")
	private Integer caseConsultOpen;
	// 病例会诊是否收费
	@Column(name = "case_charge")
	private Integer caseCharge;
	// 病例会诊金额
	@Column(name = "case_fee")
	private Integer caseFee;
	// 电话会诊开关
	@Column(name = "tel_consult_open")
	private Integer telConsultOpen;
	// 电话会诊是否收费
	@Column(name = "tel_charge")
	private Integer telCharge;
	// 电话会诊金额
	@Column(name = "tel_fee")
	private Integer telFee;
	// 短信会诊开关
	@Column(name = "msg_open")
	private Integer messageOpen;
	// 短信会诊是否收费
	@Column(name = "msg_charge")
	private Integer messageCharge;
	// 短信会诊金额
	@Column(name = "msg_fee")
	private Integer messageFee;
	// 短信会诊会诊次数
	@Column(name = "msg_free")
	private Integer messageFree;
	// 门诊+开关
	@Column(name = "clinic_plus_open")
	private Integer clinicPlusOpen;
	// 门诊+收费模式
	@Column(name = "clinic_plus_charge")
	private Integer clinicPlusCharge;
	// 门诊+号费（普通）
	@Column(name = "clinic_plus_common_fee")
	private Integer clinicPlusCommonFee;
	// 门诊+号费（专家）
	@Column(name = "clinic_plus_expert_fee")
	private Integer clinicPlusExpertFee;
	// 非常满意数
	@Column(name = "very_satisfied")
	private Integer verySatisfied;

	/**
	 * Together with verySatisfied, general and dissatisfied, this gives four independent Integer
	 * counts; nothing here keeps them in step or derives a total from them.
	 */
	@Column(name = "satisfied")
	private Integer satisfied;
	@Column(name = "general")
	private Integer general;
	@Column(name = "dis_satisfied")
	private Integer dissatisfied;
	// 电话门诊时间段
	@Column(name = "tel_open_times")
	private String telOpenTimes;

	/**
	 * An Integer count, unlike consultNum below, which is held as a String.
	 */
	@Column(name = "patient_num")
	private Integer patientNum;

	/**
	 * Both audit fields are Strings whose field names drop the underscores of on_line_audit and
	 * off_line_audit.
	 */
	@Column(name = "on_line_audit")
	private String onlineAudit;

	@Column(name = "off_line_audit")
	private String offlineAudit;

	/**
	 * Clinic open times, like telOpenTimes, are kept as one String; any structure inside it is
	 * left to the code that reads it.
	 */
	@Column(name = "clinic_open_times")
	private String clinicOpenTimes;

	/**
	 * Field consultNum binds to column consultation_num and is a String, so callers that need
	 * arithmetic must parse it and handle a null or non-numeric value.
	 */
	@Column(name = "consultation_num")
	private String consultNum;

	/**
	 * relationType and postsNum are nullable Integers like the other flags and counts, so unboxing
	 * them without a null check can throw NullPointerException.
	 */
	@Column(name = "relation_type")
	private Integer relationType;

	@Column(name = "posts_num")
	private Integer postsNum;

	/**
	 * get_id and set_id keep the underscore of the field name, unlike the camel-case accessors for
	 * the other columns.
	 */
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOwerId() {
		return owerId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public Integer getCaseConsultOpen() {
		return caseConsultOpen;
	}

	public void setCaseConsultOpen(Integer caseConsultOpen) {
		this.caseConsultOpen = caseConsultOpen;
	}

	public Integer getCaseCharge() {
		return caseCharge;
	}

	public void setCaseCharge(Integer caseCharge) {
		this.caseCharge = caseCharge;
	}

	public Integer getCaseFee() {
		return caseFee;
	}

	public void setCaseFee(Integer caseFee) {
		this.caseFee = caseFee;
	}

	public Integer getTelConsultOpen() {
		return telConsultOpen;
	}

	public void setTelConsultOpen(Integer telConsultOpen) {
		this.telConsultOpen = telConsultOpen;
	}

	public Integer getTelCharge() {
		return telCharge;
	}

	public void setTelCharge(Integer telCharge) {
		this.telCharge = telCharge;
	}

	public Integer getTelFee() {
		return telFee;
	}

	public void setTelFee(Integer telFee) {
		this.telFee = telFee;
	}

	public Integer getMessageOpen() {
		return messageOpen;
	}

	public void setMessageOpen(Integer messageOpen) {
		this.messageOpen = messageOpen;
	}

	public Integer getMessageCharge() {
		return messageCharge;
	}

	public void setMessageCharge(Integer messageCharge) {
		this.messageCharge = messageCharge;
	}

	public Integer getMessageFee() {
		return messageFee;
	}

	public void setMessageFee(Integer messageFee) {
		this.messageFee = messageFee;
	}

	public Integer getMessageFree() {
		return messageFree;
	}

	public void setMessageFree(Integer messageFree) {
		this.messageFree = messageFree;
	}

	public Integer getClinicPlusOpen() {
		return clinicPlusOpen;
	}

	public void setClinicPlusOpen(Integer clinicPlusOpen) {
		this.clinicPlusOpen = clinicPlusOpen;
	}

	public Integer getClinicPlusCharge() {
		return clinicPlusCharge;
	}

	public void setClinicPlusCharge(Integer clinicPlusCharge) {
		this.clinicPlusCharge = clinicPlusCharge;
	}

	public Integer getClinicPlusCommonFee() {
		return clinicPlusCommonFee;
	}

	public void setClinicPlusCommonFee(Integer clinicPlusCommonFee) {
		this.clinicPlusCommonFee = clinicPlusCommonFee;
	}

	public Integer getClinicPlusExpertFee() {
		return clinicPlusExpertFee;
	}

	public void setClinicPlusExpertFee(Integer clinicPlusExpertFee) {
		this.clinicPlusExpertFee = clinicPlusExpertFee;
	}

	public Integer getVerySatisfied() {
		return verySatisfied;
	}

	public void setVerySatisfied(Integer verySatisfied) {
		this.verySatisfied = verySatisfied;
	}

	public Integer getSatisfied() {
		return satisfied;
	}

	public void setSatisfied(Integer satisfied) {
		this.satisfied = satisfied;
	}

	public Integer getGeneral() {
		return general;
	}

	public void setGeneral(Integer general) {
		this.general = general;
	}

	public Integer getDissatisfied() {
		return dissatisfied;
	}

	public void setDissatisfied(Integer dissatisfied) {
		this.dissatisfied = dissatisfied;
	}

	public String getTelOpenTimes() {
		return telOpenTimes;
	}

	public void setTelOpenTimes(String telOpenTimes) {
		this.telOpenTimes = telOpenTimes;
	}

	public Integer getPatientNum() {
		return patientNum;
	}

	public void setPatientNum(Integer patientNum) {
		this.patientNum = patientNum;
	}

	public String getOnlineAudit() {
		return onlineAudit;
	}

	public void setOnlineAudit(String onlineAudit) {
		this.onlineAudit = onlineAudit;
	}

	public String getOfflineAudit() {
		return offlineAudit;
	}

	public void setOfflineAudit(String offlineAudit) {
		this.offlineAudit = offlineAudit;
	}

	public String getClinicOpenTimes() {
		return clinicOpenTimes;
	}

	public void setClinicOpenTimes(String clinicOpenTimes) {
		this.clinicOpenTimes = clinicOpenTimes;
	}

	public String getConsultNum() {
		return consultNum;
	}

	public void setConsultNum(String consultNum) {
		this.consultNum = consultNum;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public Integer getPostsNum() {
		return postsNum;
	}

	public void setPostsNum(Integer postsNum) {
		this.postsNum = postsNum;
	}

}
