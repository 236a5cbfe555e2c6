/*
 * Request message extending BusinessInfors with four Integer settings: open, charge, fee and
 * freeNum.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 消息咨询设置
 */
public class DoctorMessageSetReqMsg extends BusinessInfors {
	private Integer open;
	private Integer charge;
	private Integer fee;
	/**
	 * Like the other three, a boxed Integer that may be null; nothing here relates freeNum to fee
	 * or limits it to non-negative values.
	 */
	private Integer freeNum;

	public Integer getOpen() {
		return open;
	}

	public void setOpen(Integer open) {
		this.open = open;
	}

	public Integer getCharge() {
		return charge;
	}

	public void setCharge(Integer charge) {
		this.charge = charge;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public Integer getFreeNum() {
		return freeNum;
	}

	public void setFreeNum(Integer freeNum) {
		this.freeNum = freeNum;
	}
}
