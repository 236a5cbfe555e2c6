/*
 * Serializable pair of a groupId and a groupName string with plain accessors; nothing ties the two
 * together, so callers must keep them consistent.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 群
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupId;
	private String groupName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
