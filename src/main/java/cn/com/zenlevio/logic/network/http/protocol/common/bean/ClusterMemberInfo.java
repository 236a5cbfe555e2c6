/*
 * Serializable holder for one member record with four strings (uid, name, head, userType), each
 * read and written through a plain getter and setter pair with no checks.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 群成员
 */
public class ClusterMemberInfo implements Serializable {
	/**
	 * Fixed serialization version, so a change here makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String name;
	private String head;
	private String userType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
