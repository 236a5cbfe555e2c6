/*
 * Request body for fetching one group's information; only the group id travels with the inherited
 * cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 群信息
 */
public class CommonGroupDetailsReqMsg extends BusinessInfors {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
