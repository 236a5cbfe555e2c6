/*
 * Holds the reply to a confirm-send-to-doctor call on top of BusinessResult: three ints (type,
 * price, freeNum) and an info string. The accessors are plain and do no checks, and each int reads
 * 0 until it is set.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 确认向医生发消息
 */
public class AffirmSendMessageDoctorRespMsg extends BusinessResult {
	private int type;
	private String info;
	private int price;
	private int freeNum;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getFreeNum() {
		return freeNum;
	}

	public void setFreeNum(int freeNum) {
		this.freeNum = freeNum;
	}
}
