/*
 * Request body for viewing a health record, identified only by the uid sent with the inherited
 * cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查看健康档案
 */
public class CommonHealthInfoReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
