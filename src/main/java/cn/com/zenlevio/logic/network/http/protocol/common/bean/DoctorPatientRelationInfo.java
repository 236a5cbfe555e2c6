/*
 * Serializable holder of three strings, uid, head and realName, exposed only through unguarded
 * getters and setters, so each may be null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 医患关系
 */
public class DoctorPatientRelationInfo implements Serializable {
	/**
	 * Fixed version id that Java serialization uses to match stored and loaded forms.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String head;
	private String realName;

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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
