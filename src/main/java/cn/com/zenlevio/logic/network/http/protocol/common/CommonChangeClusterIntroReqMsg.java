/*
 * Holds the group id and the new introduction text for a group-intro change; both stay null until
 * their setters are called.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 修改群简介请求消息
 */
public class CommonChangeClusterIntroReqMsg extends BusinessInfors{
	private String groupId;
	private String intro;
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
}
