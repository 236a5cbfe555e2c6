/*
 * Request body for creating a group with a name, an intro, a numeric type and members, serialized
 * to JSON alongside the inherited cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 创建群
 */
public class CommonCreateClusterReqMsg extends BusinessInfors {
	private String name;
	private String intro;
	private int type;
	/**
	 * Members are held as a single String rather than a list, so any joining of several members
	 * happens before setMembers is called.
	 */
	private String members;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}
}
