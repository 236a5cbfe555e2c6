/*
 * Holds a doctor's profile as a serializable bean: identity and practice details, per-service
 * settings, rating counts, open-time schedules and audit results. Every member is a plain getter
 * or setter that stores or returns the value unchanged, with no validation and no derived values.
 * Unlike DoctorBaseInfo, most numeric fields here are primitive ints defaulting to 0, and
 * onlineAudit and offlineAudit are Strings rather than ints. Copying values between the two beans
 * therefore needs conversion.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.TelTimeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生个人资料
 * 
 */
public class DoctorSelfInfo implements Serializable {

	/**
	 * Field initializers do not run when Java deserializes a Serializable class. Values read from
	 * a stream replace them, and fields missing from the stream take 0 or null rather than the
	 * empty strings set here.
	 */
	private static final long serialVersionUID = 1L;

	private String realName = "";
	private int gender = 0;
	private int age = 0;
	private String head = "";
	private String addr = "";
	private String expert = "";
	private String intro = "";
	private String qrCodeSmall="";
	private String qrCodeBig="";
	private String mailCode = "";
	private String medicalLicense = "";
	private int medicineYears = 0;
	private String hospital = "";
	private String department = "";
	private int level = 0;
	/**
	 * Has no initializer, yet as a primitive int it still starts at 0 like the fields around it.
	 */
	private int education;

	/**
	 * Each of case, tel, message and clinicPlus has an Open int, a Charge int and one or more fee
	 * ints. Nothing here ties them together: setting a fee leaves the matching Open and Charge
	 * values unchanged, so any rule between them is kept by callers.
	 */
	private int caseConsulationOpen = 0;
	private int caseCharge = 0;
	private int caseFee = 0;
	private int telConsulationOpen = 0;
	private int telCharge = 0;
	private int telFee = 0;
	private int messageOpen = 0;
	private int messageCharge = 0;
	private int messageFee = 0;
	/**
	 * messageFree has no counterpart among the other services. Like every int here it is stored as
	 * given with no range check, so negative values are accepted.
	 */
	private int messageFree = 0;
	private int clinicPlusOpen = 0;
	private int clinicPlusCharge = 0;
	private int clinicPlusCommonFee = 0;
	private int clinicPlusExpertFee = 0;
	/**
	 * The four rating counts are independent ints, and no total is kept. A caller turning them
	 * into percentages must handle a total of 0 before dividing.
	 */
	private int verySatisfied = 0;
	private int satisfied = 0;
	private int general = 0;
	private int dissatisfied = 0;
	private int openEvaluation = 0;
	
	private String[] images = null;
	/**
	 * Null by default rather than empty, so callers iterating getTelOpenTimes() must check for
	 * null first. The setter keeps the caller's list itself, so later changes to that list show
	 * through the bean.
	 */
	private ArrayList<TelTimeInfo> telOpenTimes=null;
	
	/**
	 * Boxed, unlike the int fields above: it starts at 0, but setPatientNum(null) is accepted,
	 * after which unboxing the getter's result throws NullPointerException. consulationNum behaves
	 * the same way.
	 */
	private Integer patientNum = 0;//累计问诊人数
	/**
	 * Both start null, so a caller must check for null before calling methods such as equals on
	 * the returned value.
	 */
	private String onlineAudit = null;//在线问诊审核结果
	private String offlineAudit = null;//线下问诊审核结果
	/**
	 * Java serialization also writes the elements of this array and of telOpenTimes. If an
	 * element's type is not Serializable, writing the bean throws NotSerializableException once
	 * either field holds elements.
	 */
	private ClinicTimeInfo[] clinicOpenTimes=null;
	
	private Integer consulationNum = 0;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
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

	public int getMedicineYears() {
		return medicineYears;
	}

	public void setMedicineYears(int medicineYears) {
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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public int getCaseConsulationOpen() {
		return caseConsulationOpen;
	}

	public void setCaseConsulationOpen(int caseConsulationOpen) {
		this.caseConsulationOpen = caseConsulationOpen;
	}

	public int getCaseCharge() {
		return caseCharge;
	}

	public void setCaseCharge(int caseCharge) {
		this.caseCharge = caseCharge;
	}

	public int getCaseFee() {
		return caseFee;
	}

	public void setCaseFee(int caseFee) {
		this.caseFee = caseFee;
	}

	public int getTelConsulationOpen() {
		return telConsulationOpen;
	}

	public void setTelConsulationOpen(int telConsulationOpen) {
		this.telConsulationOpen = telConsulationOpen;
	}

	public int getTelCharge() {
		return telCharge;
	}

	public void setTelCharge(int telCharge) {
		this.telCharge = telCharge;
	}

	public int getTelFee() {
		return telFee;
	}

	public void setTelFee(int telFee) {
		this.telFee = telFee;
	}

	public int getMessageOpen() {
		return messageOpen;
	}

	public void setMessageOpen(int messageOpen) {
		this.messageOpen = messageOpen;
	}

	public int getMessageCharge() {
		return messageCharge;
	}

	public void setMessageCharge(int messageCharge) {
		this.messageCharge = messageCharge;
	}

	public int getMessageFee() {
		return messageFee;
	}

	public void setMessageFee(int messageFee) {
		this.messageFee = messageFee;
	}

	public int getMessageFree() {
		return messageFree;
	}

	public void setMessageFree(int messageFree) {
		this.messageFree = messageFree;
	}

	public int getClinicPlusOpen() {
		return clinicPlusOpen;
	}

	public void setClinicPlusOpen(int clinicPlusOpen) {
		this.clinicPlusOpen = clinicPlusOpen;
	}

	public int getClinicPlusCharge() {
		return clinicPlusCharge;
	}

	public void setClinicPlusCharge(int clinicPlusCharge) {
		this.clinicPlusCharge = clinicPlusCharge;
	}

	public int getClinicPlusCommonFee() {
		return clinicPlusCommonFee;
	}

	public void setClinicPlusCommonFee(int clinicPlusCommonFee) {
		this.clinicPlusCommonFee = clinicPlusCommonFee;
	}

	public int getClinicPlusExpertFee() {
		return clinicPlusExpertFee;
	}

	public void setClinicPlusExpertFee(int clinicPlusExpertFee) {
		this.clinicPlusExpertFee = clinicPlusExpertFee;
	}

	public int getVerySatisfied() {
		return verySatisfied;
	}

	public void setVerySatisfied(int verySatisfied) {
		this.verySatisfied = verySatisfied;
	}

	public int getSatisfied() {
		return satisfied;
	}

	public void setSatisfied(int satisfied) {
		this.satisfied = satisfied;
	}

	public int getGeneral() {
		return general;
	}

	public void setGeneral(int general) {
		this.general = general;
	}

	public int getDissatisfied() {
		return dissatisfied;
	}

	public void setDissatisfied(int dissatisfied) {
		this.dissatisfied = dissatisfied;
	}

	public int getOpenEvaluation() {
		return openEvaluation;
	}

	public void setOpenEvaluation(int openEvaluation) {
		this.openEvaluation = openEvaluation;
	}
	
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public ArrayList<TelTimeInfo> getTelOpenTimes() {
		return telOpenTimes;
	}

	public void setTelOpenTimes(ArrayList<TelTimeInfo> telOpenTimes) {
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

	public ClinicTimeInfo[] getClinicOpenTimes() {
	    return clinicOpenTimes;
	}

	/**
	 * Stores the given array reference, so the caller and the bean share it; later edits to that
	 * array change what getClinicOpenTimes() returns.
	 */
	public void setClinicOpenTimes(ClinicTimeInfo[] clinicOpenTimes) {
	    this.clinicOpenTimes = clinicOpenTimes;
	}
	
	public Integer getConsulationNum() {
        return consulationNum;
    }

    /**
     * Accepts null, which replaces the starting 0 and leaves unboxing the getter's result to throw
     * NullPointerException.
     */
    public void setConsulationNum(Integer consulationNum) {
        this.consulationNum = consulationNum;
    }
	
}
