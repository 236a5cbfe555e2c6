/*
 * Request body asking for a user's type by the uId field, whose accessors are getuId and setuId.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查询用户类型
 */
public class CommonQueryUserTypeReqMsg extends BusinessInfors {
	private String uId;

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
