/*
 * Request body for renaming a group: the group id and the new name, sent as JSON with the
 * inherited cmd. Both fields are null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 修改群名称
 */
public class CommonChangeClusterNameReqMsg extends BusinessInfors {
	private String groupId;
	private String name;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
