/*
 * Holds a doctor's base profile as a plain serializable bean. Each private field is read and
 * written only through its matching getter and setter, and toString renders every field in one
 * bracketed line. No method validates or derives a value, so whatever a caller sets, null
 * included, is stored and returned unchanged. Most String fields start as an empty string and most
 * Integer fields as -1, while uid, addr, approved and qrCode start as null.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 医生基本资料
 * 
 */
public class DoctorBaseInfo implements Serializable {

	/**
	 * Java serialization checks this number against the one recorded in a stream, and it stays 1L
	 * across field changes. Field initializers do not run on deserialization, so a field absent
	 * from an older stream comes back as null or 0 rather than the "" or -1 set here.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String realName = "";
	/**
	 * Boxed with a -1 starting value, so getGender() returns a non-null Integer until
	 * setGender(null) is called; unboxing after that throws NullPointerException. The same holds
	 * for age, medicineYears, level, education and openEvaluation.
	 */
	private Integer gender = -1;
	private Integer age = -1;
	private String head = "";
	private String addr;
	/**
	 * Starts null, unlike the -1 Integers around it, so unboxing getApproved() before any setter
	 * runs throws NullPointerException.
	 */
	private Integer approved;
	private String qrCode;
	private String expert = "";
	private String intro = "";
	private String mailCode = "";
	private String medicalLicense = "";
	private Integer medicineYears = -1;
	private String hospital = "";
	private String department = "";
	private Integer level = -1;
	private Integer education = -1;
	private Integer openEvaluation = -1;
	/**
	 * getImages and setImages pass this reference through without copying, so any change a caller
	 * makes to the array is seen by the bean.
	 */
	private String[] images = null;
	
	/**
	 * Primitive ints, so these three read 0 when never set and can never hold null.
	 */
	private int patientNum = 0;//累计问诊人数
	private int onlineAudit = 0;//在线问诊审核结果
	private int offlineAudit = 0;//线下问诊审核结果

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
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
	
	public Integer getApproved() {
		return approved;
	}

	public void setApproved(Integer approved) {
		this.approved = approved;
	}

	public String getQrCode() {
	    return qrCode;
	}

	public void setQrCode(String qrCode) {
	    this.qrCode = qrCode;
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
	
	public Integer getOpenEvaluation() {
		return openEvaluation;
	}

	public void setOpenEvaluation(Integer openEvaluation) {
		this.openEvaluation = openEvaluation;
	}
	
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
	
	public int getPatientNum() {
		return patientNum;
	}

	public void setPatientNum(int patientNum) {
		this.patientNum = patientNum;
	}
	
	public int getOnlineAudit() {
		return onlineAudit;
	}

	public void setOnlineAudit(int onlineAudit) {
		this.onlineAudit = onlineAudit;
	}
	
	public int getOfflineAudit() {
		return offlineAudit;
	}

	public void setOfflineAudit(int offlineAudit) {
		this.offlineAudit = offlineAudit;
	}

	@Override
	public String toString() {
		// Arrays.toString lists the contents: an array of "a" and "b" prints as images=[a, b], and
		// a null array prints as images=null. Null Strings and Integers print as null through
		// concatenation.
		return "DoctorBaseInfo [uid=" + uid + ", realName=" + realName
				+ ", gender=" + gender + ", age=" + age + ", head=" + head
				+ ", addr=" + addr + ", approved=" + approved + ", qrCode=" + qrCode + ", expert=" + expert + ", intro=" + intro
				+ ", mailCode=" + mailCode + ", medicalLicense="
				+ medicalLicense + ", medicineYears=" + medicineYears
				+ ", hospital=" + hospital + ", department=" + department
				+ ", level=" + level + ", education=" + education
				+ ", openEvaluation=" + openEvaluation + ", images=" + Arrays.toString(images)
				+ ", patientNum=" + patientNum + ", onlineAudit=" + onlineAudit
				+ ", offlineAudit=" + offlineAudit + "]";
	}

}
