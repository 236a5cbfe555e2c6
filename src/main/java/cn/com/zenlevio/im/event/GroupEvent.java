/*
 * Holds one group notification as four mutable String fields: group id, group name, inviter and a
 * type value defined in GroupNotifyType. Every field starts null and the setters accept any value,
 * so readers must null-check.
 */
package cn.com.zenlevio.im.event;

/**
 * 群组通知：类型见 GroupNotifyType。
 */
public class GroupEvent {
	private String groupId;
	private String groupName;
	private String inviter;
	private String type;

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

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
