/*
 * Wraps one DoctorOtherInfo object as the response payload; it remains null until setInfo is
 * called.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorOtherInfo;

public class CommonQueryBackGroundRespMsg extends BusinessResult {

	private DoctorOtherInfo info;

	public DoctorOtherInfo getInfo() {
		return info;
	}



	public void setInfo(DoctorOtherInfo info) {
		this.info = info;
	}
	

}
