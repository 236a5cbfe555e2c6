/*
 * Request body querying a doctor's background by uid, with an int type that reads 0 when never
 * set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查询医生后台
 */
public class CommonQueryBackGroundReqMsg extends BusinessInfors {
	private String uid;
	private int type;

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
