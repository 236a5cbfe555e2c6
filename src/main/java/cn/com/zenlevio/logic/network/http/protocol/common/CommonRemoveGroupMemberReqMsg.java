/*
 * Request body for removing one member from a group: the group id plus the member's uid, both null
 * until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 移除群成员
 */
public class CommonRemoveGroupMemberReqMsg extends BusinessInfors {
	private String groupId;
	private String uid;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
