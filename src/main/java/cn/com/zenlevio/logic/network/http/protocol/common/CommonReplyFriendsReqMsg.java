/*
 * Request body answering a friend request for the user uid; relationType and type are separate
 * ints.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 回复好友申请
 */
public class CommonReplyFriendsReqMsg extends BusinessInfors {
	/**
	 * Both int fields read 0 when unset, so an unset field cannot be told apart from an explicit
	 * 0.
	 */
	private int relationType;
	private String uid;
	private int type;

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
