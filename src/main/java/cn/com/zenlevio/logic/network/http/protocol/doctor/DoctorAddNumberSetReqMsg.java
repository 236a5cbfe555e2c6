/*
 * Request message extending BusinessInfors that combines four Integer settings (open, charge,
 * commonFee, expertFee) with an ArrayList of ClinicTimeInfo entries.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 门诊加号设置
 */
public class DoctorAddNumberSetReqMsg extends BusinessInfors {
	/**
	 * Boxed Integer rather than int, so each of these four settings can be left null to mean not
	 * supplied, where a primitive would default to 0; unboxing a null one throws
	 * NullPointerException.
	 */
	private Integer open;
	private Integer charge;
	private Integer commonFee;
	private Integer expertFee;
	/**
	 * Declared as the concrete ArrayList, so callers must pass an ArrayList rather than any List;
	 * the reference is kept, not copied.
	 */
	private ArrayList<ClinicTimeInfo> times;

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

	public Integer getCommonFee() {
		return commonFee;
	}

	public void setCommonFee(Integer commonFee) {
		this.commonFee = commonFee;
	}

	public Integer getExpertFee() {
		return expertFee;
	}

	public void setExpertFee(Integer expertFee) {
		this.expertFee = expertFee;
	}

	public ArrayList<ClinicTimeInfo> getTimes() {
		return times;
	}

	public void setTimes(ArrayList<ClinicTimeInfo> times) {
		this.times = times;
	}
}
