/*
 * Reply adding two ints, open and freeNum, to BusinessResult, and both read 0 when never set. open
 * also appears in DiscoverDoctorFeesRespMsg, and freeNum in AffirmSendMessageDoctorRespMsg.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 免费消息条数
 */
public class PatientGetFreeMessageNumberRespMsg extends BusinessResult {
	private int open;
	private int freeNum;

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public int getFreeNum() {
		return freeNum;
	}

	public void setFreeNum(int freeNum) {
		this.freeNum = freeNum;
	}
}
