/*
 * Request message extending BusinessInfors with a target uid string and a free-text msg string,
 * both stored unchanged.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 添加医生
 */
public class DoctorAddReqMsg extends BusinessInfors {
	private String uid;
	private String msg;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
