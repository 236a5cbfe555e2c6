/*
 * Request body for a doctor's add-number open times, keyed only by uid beside the inherited cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 医生门诊加号开放时间
 */
public class CommonQueryAddNumberReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
