/*
 * Holds a doctor profile as a serializable bean that declares the same fields, types and accessors
 * as DoctorOtherInfo, one for one. No conversion between the two is shown here, so copying data
 * across means calling each getter and setter pair by hand. All fields start null, and the
 * accessors store and return values as they are, with no checks and no copies.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorSearchInfo implements Serializable{
	/**
	 * Kept at 1L, so instances written before a field change are still treated as the same class
	 * version when read back.
	 */
	private static final long serialVersionUID = 1L;
	private String doctorId;
	private String name;
	/**
	 * Every numeric field here is an Integer rather than an int, so unboxing one that was never
	 * set throws NullPointerException.
	 */
	private Integer gender;
	private Integer age;
	private String head;
	private String addr;
	private String expert;
	private String intro;
	private String qrCodeSmall;
	private String qrCodeBig;
	private String mailCode;
	private String medicalLicense;
	private Integer medicineYears;
	private String hospital;
	private String department;
	private Integer level;
	private Integer education;
	/**
	 * The open, charge and fee values of each group are unrelated fields, and no rule links them.
	 * A value of 0 and a value of null are different states that a caller has to tell apart.
	 */
	private Integer caseConsulationOpen;
	private Integer caseCharge;
	private Integer caseFee;
	private Integer telConsulationOpen;
	private Integer telCharge;
	private Integer telFee;
	private Integer messageOpen;
	private Integer messageCharge;
	private Integer messageFee;
	private Integer messageFree;
	private Integer clinicPlusOpen;
	private Integer clinicPlusCharge;
	private Integer clinicPlusCommonFee;
	private Integer clinicPlusExpertFee;
	/**
	 * verySatisfied, satisfied, general and dissatisfied are held separately, and any combined
	 * score is up to the caller, which must skip or replace null entries.
	 */
	private Integer verySatisfied;
	private Integer satisfied;
	private Integer general;
	private Integer dissatisfied;
	private Integer openEvaluation;
	/**
	 * setImages keeps the caller's array object, so an element changed later by the caller is
	 * visible through getImages.
	 */
	private String[] images;
	/**
	 * Serializing with this list set also serializes each element, so every TelTimeInfo it holds
	 * must implement Serializable or writing the bean fails.
	 */
	private ArrayList<TelTimeInfo> telOpenTimes;
	/**
	 * A String, unlike the Integer consulationNum and noteNumber, so numeric use needs parsing
	 * that tolerates null and non-digit text.
	 */
	private String patientNum;
	/**
	 * onlineAudit and offlineAudit take any string; no accepted values are checked.
	 */
	private String onlineAudit;
	private String offlineAudit;
	private ArrayList<ClinicTimeInfo> clinicOpenTimes;
	private Integer relationType;			//医生跟患者的关系类型
	private Integer consulationNum;			//接收会诊数
	private Integer approved;				//认证状态
	private Integer noteNumber;				//接收会诊纪要数
	
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getExpert() {
		return expert;
	}
	public void setExpert(String expert) {
		this.expert = expert;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getQrCodeSmall() {
		return qrCodeSmall;
	}
	public void setQrCodeSmall(String qrCodeSmall) {
		this.qrCodeSmall = qrCodeSmall;
	}
	public String getQrCodeBig() {
		return qrCodeBig;
	}
	public void setQrCodeBig(String qrCodeBig) {
		this.qrCodeBig = qrCodeBig;
	}
	public String getMailCode() {
		return mailCode;
	}
	public void setMailCode(String mailCode) {
		this.mailCode = mailCode;
	}
	
	public String getMedicalLicense() {
		return medicalLicense;
	}
	public void setMedicalLicense(String medicalLicense) {
		this.medicalLicense = medicalLicense;
	}
	/**
	 * Gives null for a profile where this was never supplied, which differs from a stored 0.
	 */
	public Integer getMedicineYears() {
		return medicineYears;
	}
	public void setMedicineYears(Integer medicineYears) {
		this.medicineYears = medicineYears;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getEducation() {
		return education;
	}
	public void setEducation(Integer education) {
		this.education = education;
	}
	public Integer getCaseConsulationOpen() {
		return caseConsulationOpen;
	}
	public void setCaseConsulationOpen(Integer caseConsulationOpen) {
		this.caseConsulationOpen = caseConsulationOpen;
	}
	public Integer getCaseCharge() {
		return caseCharge;
	}
	public void setCaseCharge(Integer caseCharge) {
		this.caseCharge = caseCharge;
	}
	/**
	 * Passes the stored fee back as is; no unit, bound or sign check is applied.
	 */
	public Integer getCaseFee() {
		return caseFee;
	}
	public void setCaseFee(Integer caseFee) {
		this.caseFee = caseFee;
	}
	public Integer getTelConsulationOpen() {
		return telConsulationOpen;
	}
	public void setTelConsulationOpen(Integer telConsulationOpen) {
		this.telConsulationOpen = telConsulationOpen;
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
	public Integer getOpenEvaluation() {
		return openEvaluation;
	}
	public void setOpenEvaluation(Integer openEvaluation) {
		this.openEvaluation = openEvaluation;
	}
	/**
	 * Gives back the exact array held by the bean, or null, never an empty array in its place.
	 */
	public String[] getImages() {
		return images;
	}
	public void setImages(String[] images) {
		this.images = images;
	}
	/**
	 * The list returned is the one the bean holds, so entries added through it become part of this
	 * profile.
	 */
	public ArrayList<TelTimeInfo> getTelOpenTimes() {
		return telOpenTimes;
	}
	/**
	 * The list is kept as passed in, with no defensive copy, so the caller and the bean share it
	 * afterwards.
	 */
	public void setTelOpenTimes(ArrayList<TelTimeInfo> telOpenTimes) {
		this.telOpenTimes = telOpenTimes;
	}
	public String getPatientNum() {
		return patientNum;
	}
	public void setPatientNum(String patientNum) {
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
	
	/**
	 * Shares its list with the caller in the same way as getTelOpenTimes, and returns null when no
	 * list was set.
	 */
	public ArrayList<ClinicTimeInfo> getClinicOpenTimes() {
		return clinicOpenTimes;
	}
	public void setClinicOpenTimes(ArrayList<ClinicTimeInfo> clinicOpenTimes) {
		this.clinicOpenTimes = clinicOpenTimes;
	}
	/**
	 * Null until a value is assigned; the bean supplies no fallback.
	 */
	public Integer getRelationType() {
		return relationType;
	}
	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}
	public Integer getConsulationNum() {
		return consulationNum;
	}
	public void setConsulationNum(Integer consulationNum) {
		this.consulationNum = consulationNum;
	}
	/**
	 * Returns the Integer object itself, so compare it with equals rather than == to test the
	 * value.
	 */
	public Integer getApproved() {
		return approved;
	}
	public void setApproved(Integer approved) {
		this.approved = approved;
	}
	/**
	 * Like the other counts here, null means never set rather than zero.
	 */
	public Integer getNoteNumber() {
		return noteNumber;
	}
	public void setNoteNumber(Integer noteNumber) {
		this.noteNumber = noteNumber;
	}
	
	
}
