/*
 * Request body for adding members to a group.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import java.util.List;

/**
 * 加入群成员
 */
public class CommonJoinGroupMemberReqMsg extends BusinessInfors {
	private String groupId;
	/**
	 * A list of user ids, stored by reference: edits made to it before the request is processed
	 * end up in the JSON.
	 */
	private List<String> userIds;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}
}
