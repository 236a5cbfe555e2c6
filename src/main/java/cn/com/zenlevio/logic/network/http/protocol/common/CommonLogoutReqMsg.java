/*
 * Request body for logging out, naming the user by uid next to the inherited cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 登出
 */
public class CommonLogoutReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
