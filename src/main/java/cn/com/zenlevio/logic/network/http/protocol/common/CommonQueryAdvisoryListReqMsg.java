/*
 * Request body for a patient's completed consultations, keyed by uid alongside the inherited cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者已完成咨询列表
 */
public class CommonQueryAdvisoryListReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
