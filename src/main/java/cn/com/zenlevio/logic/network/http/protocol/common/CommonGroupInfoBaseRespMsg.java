/*
 * Response body describing one group: id, name, intro, owner, type, an addMember value and a
 * member list, parsed from JSON by ServerResponse on top of the inherited code and msg.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClusterMemberInfo;
import java.util.List;

/**
 * 群信息响应
 */
public class CommonGroupInfoBaseRespMsg extends BusinessResult {
	private String groupId;
	private String groupName;
	private String intro;
	private String groupOwner;
	/**
	 * groupType and addMember are Integers, so an absent value stays null; unboxing either into an
	 * int without a check throws NullPointerException.
	 */
	private Integer groupType;
	private Integer addMember;
	/**
	 * Null when the reply has no members field; the getter returns the stored list itself, not a
	 * copy.
	 */
	private List<ClusterMemberInfo> members;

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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}

	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	public Integer getAddMember() {
		return addMember;
	}

	public void setAddMember(Integer addMember) {
		this.addMember = addMember;
	}

	public List<ClusterMemberInfo> getMembers() {
		return members;
	}

	public void setMembers(List<ClusterMemberInfo> members) {
		this.members = members;
	}
}
