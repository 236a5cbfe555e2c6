/*
 * Serializable holder of patientId, name and head strings with plain accessors; its identifier is
 * called patientId rather than uid as in the other person beans.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import java.io.Serializable;

/**
 * 医生的患者
 */
public class DoctorPatientFriendInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String patientId;
	private String name;
	private String head;

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
