/*
 * Serializable health record made of fourteen strings, five boxed Integers and a String array,
 * imgs. The accessors store and return each value as given, with no checks. Nothing is derived
 * from other fields, so every field is exactly what was last set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 健康档案
 */
public class PatientHealthInfo implements Serializable {
	/**
	 * Fixed at 1L. Changing it makes records serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * uid, nick, head, gender, age and noteNumber also appear in PatientInfo with the same types.
	 */
	private String uid;
	private String realname;
	private String nick;
	private String head;
	private String disease;
	private String place;
	private String job;
	private String nation;
	private String docName;
	private String prime;
	private String hstatus;
	private String cmhistory;
	private String pmhistory;
	private String date;
	/**
	 * The boxed Integer fields stay null until set, so a missing value is not the same as 0.
	 * Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer gender;
	private Integer age;
	private Integer marital;
	private Integer noteNumber;
	private Integer relationType;
	/**
	 * setImgs keeps the caller's array and getImgs returns that same array, so writing into it
	 * changes this record; it is null until set.
	 */
	private String[] imgs;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getPrime() {
		return prime;
	}

	public void setPrime(String prime) {
		this.prime = prime;
	}

	public String getHstatus() {
		return hstatus;
	}

	public void setHstatus(String hstatus) {
		this.hstatus = hstatus;
	}

	public String getCmhistory() {
		return cmhistory;
	}

	public void setCmhistory(String cmhistory) {
		this.cmhistory = cmhistory;
	}

	public String getPmhistory() {
		return pmhistory;
	}

	public void setPmhistory(String pmhistory) {
		this.pmhistory = pmhistory;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public Integer getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(Integer noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}
}
