/*
 * Serializable patient summary with five strings (uid, head, nick, addr and sign) and four boxed
 * Integers, behind plain accessors. It is the element type of the list in
 * PatientGetFriendListRespMsg and the info field in the login and register replies.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient.bean;

import java.io.Serializable;

/**
 * 患者
 */
public class PatientInfo implements Serializable {
	/**
	 * Fixed at 1L. Changing it breaks deserializing PatientInfo objects that were written under
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String head;
	private String nick;
	private String addr;
	private String sign;
	/**
	 * age is an Integer, not an int, so null means it was never set, and auto-unboxing a null
	 * throws NullPointerException.
	 */
	private Integer age;
	private Integer gender;
	private Integer noteNumber;
	private Integer patientFriend;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(Integer noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Integer getPatientFriend() {
		return patientFriend;
	}

	public void setPatientFriend(Integer patientFriend) {
		this.patientFriend = patientFriend;
	}
}
