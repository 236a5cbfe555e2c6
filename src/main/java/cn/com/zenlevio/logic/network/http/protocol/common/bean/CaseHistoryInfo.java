/*
 * Flat record of one case history, carried inside CommonLookCaseHistoryRespMsg: identifiers,
 * personal details, free-text histories, lifestyle codes and four groups of image strings. It is a
 * plain mutable bean with no logic. Each getter returns the field as stored, and each setter
 * replaces it with no validation or copying. Implementing Serializable lets the whole record pass
 * through Java serialization, for example as an Intent extra.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 病历
 */
public class CaseHistoryInfo implements Serializable {
	/**
	 * With the UID fixed, adding a field stays compatible with previously serialized records (the
	 * new field reads its default), whereas changing a field's type can fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, unlike the String consultId, so an unset id reads 0 rather than null.
	 */
	private int id;
	private String consultId;
	private String caseTitle;
	/**
	 * type and caseType are Integers, so each can be null when absent; unboxing a null one into an
	 * int throws NullPointerException.
	 */
	private Integer type;
	private Integer caseType;
	/**
	 * Text fields from realname onward are stored exactly as given, null included.
	 */
	private String realname;
	private String head;
	private String addr;
	private String place;
	private String nation;
	private String fillinName;
	private String job;
	private String prime;
	private String disdesc;
	private String discategory;
	private String voice;
	private String dtname;
	private String dep;
	/**
	 * Kept as a raw String; nothing here parses or checks a date format, so callers must parse
	 * time and onsetTime themselves.
	 */
	private String time;
	private String uid;
	/**
	 * Kept as six separate String fields rather than a collection, each independently null.
	 */
	private String q1;
	private String q2;
	private String q3;
	private String a1;
	private String a2;
	private String a3;
	/**
	 * The history fields from operHistory to medicalHistory are free-form Strings, each null when
	 * absent, with no structure imposed here.
	 */
	private String operHistory;
	private String transBoolHistory;
	private String onsetTime;
	private String genotype;
	private String drugAllergy;
	private String drugResistant;
	private String familyHistory;
	private String medicalHistory;
	/**
	 * gender, age, marital, smoking and drink are boxed Integers: a missing value stays null, so
	 * compare with equals and check for null before unboxing.
	 */
	private Integer gender;
	private Integer age;
	private Integer marital;
	private Integer smoking;
	private Integer drink;
	/**
	 * Four String arrays, each null when absent; an empty array and null are different states for
	 * readers.
	 */
	private String[] imgs;
	private String[] liverBsixImgs;
	private String[] liverbImgs;
	private String[] biocheImgs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A String identifier, independent of the int id; neither is derived from the other here.
	 */
	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public String getCaseTitle() {
		return caseTitle;
	}

	public void setCaseTitle(String caseTitle) {
		this.caseTitle = caseTitle;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getCaseType() {
		return caseType;
	}

	public void setCaseType(Integer caseType) {
		this.caseType = caseType;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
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

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getFillinName() {
		return fillinName;
	}

	public void setFillinName(String fillinName) {
		this.fillinName = fillinName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPrime() {
		return prime;
	}

	public void setPrime(String prime) {
		this.prime = prime;
	}

	public String getDisdesc() {
		return disdesc;
	}

	public void setDisdesc(String disdesc) {
		this.disdesc = disdesc;
	}

	public String getDiscategory() {
		return discategory;
	}

	public void setDiscategory(String discategory) {
		this.discategory = discategory;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getDtname() {
		return dtname;
	}

	public void setDtname(String dtname) {
		this.dtname = dtname;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getQ1() {
		return q1;
	}

	public void setQ1(String q1) {
		this.q1 = q1;
	}

	public String getQ2() {
		return q2;
	}

	public void setQ2(String q2) {
		this.q2 = q2;
	}

	public String getQ3() {
		return q3;
	}

	public void setQ3(String q3) {
		this.q3 = q3;
	}

	public String getA1() {
		return a1;
	}

	public void setA1(String a1) {
		this.a1 = a1;
	}

	public String getA2() {
		return a2;
	}

	public void setA2(String a2) {
		this.a2 = a2;
	}

	public String getA3() {
		return a3;
	}

	public void setA3(String a3) {
		this.a3 = a3;
	}

	public String getOperHistory() {
		return operHistory;
	}

	public void setOperHistory(String operHistory) {
		this.operHistory = operHistory;
	}

	public String getTransBoolHistory() {
		return transBoolHistory;
	}

	public void setTransBoolHistory(String transBoolHistory) {
		this.transBoolHistory = transBoolHistory;
	}

	public String getOnsetTime() {
		return onsetTime;
	}

	public void setOnsetTime(String onsetTime) {
		this.onsetTime = onsetTime;
	}

	public String getGenotype() {
		return genotype;
	}

	public void setGenotype(String genotype) {
		this.genotype = genotype;
	}

	public String getDrugAllergy() {
		return drugAllergy;
	}

	public void setDrugAllergy(String drugAllergy) {
		this.drugAllergy = drugAllergy;
	}

	public String getDrugResistant() {
		return drugResistant;
	}

	public void setDrugResistant(String drugResistant) {
		this.drugResistant = drugResistant;
	}

	public String getFamilyHistory() {
		return familyHistory;
	}

	public void setFamilyHistory(String familyHistory) {
		this.familyHistory = familyHistory;
	}

	public String getMedicalHistory() {
		return medicalHistory;
	}

	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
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

	public Integer getMarital() {
		return marital;
	}

	public void setMarital(Integer marital) {
		this.marital = marital;
	}

	public Integer getSmoking() {
		return smoking;
	}

	public void setSmoking(Integer smoking) {
		this.smoking = smoking;
	}

	public Integer getDrink() {
		return drink;
	}

	public void setDrink(Integer drink) {
		this.drink = drink;
	}

	/**
	 * Returns the array itself, not a copy, so writing an element changes this record.
	 */
	public String[] getImgs() {
		return imgs;
	}

	/**
	 * Stores the caller's array by reference, so the caller's later edits show through getImgs.
	 */
	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	/**
	 * The same reference behaviour as imgs applies to this array and the other image arrays.
	 */
	public String[] getLiverBsixImgs() {
		return liverBsixImgs;
	}

	public void setLiverBsixImgs(String[] liverBsixImgs) {
		this.liverBsixImgs = liverBsixImgs;
	}

	public String[] getLiverbImgs() {
		return liverbImgs;
	}

	public void setLiverbImgs(String[] liverbImgs) {
		this.liverbImgs = liverbImgs;
	}

	public String[] getBiocheImgs() {
		return biocheImgs;
	}

	/**
	 * Replaces the whole array; there is no per-element setter, so a partial update goes through a
	 * new array or the getter's reference.
	 */
	public void setBiocheImgs(String[] biocheImgs) {
		this.biocheImgs = biocheImgs;
	}
}
