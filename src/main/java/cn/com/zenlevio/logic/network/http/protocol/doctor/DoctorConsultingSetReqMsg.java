/*
 * Request message extending BusinessInfors with four Integer settings: type, open, charge and fee.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 咨询设置
 */
public class DoctorConsultingSetReqMsg extends BusinessInfors {
	/**
	 * All four are boxed Integer, so null can stand for a value not sent; code that unboxes them
	 * must check for null first.
	 */
	private Integer type;
	private Integer open;
	private Integer charge;
	private Integer fee;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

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
}
