/*
 * Request message extending BusinessInfors that carries one id string, stored and returned
 * unchanged.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 好友列表
 */
public class DoctorFriendListReqMsg extends BusinessInfors {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
