/*
 * Request message extending BusinessInfors that names one friend by uid, stored unchanged and null
 * until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 删除好友
 */
public class DoctorDeleteFriendReqMsg extends BusinessInfors {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
