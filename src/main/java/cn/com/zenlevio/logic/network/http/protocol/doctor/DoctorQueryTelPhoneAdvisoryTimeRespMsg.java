/*
 * Response message extending BusinessResult that returns telOpenTimes, a List of DoctorTelTimeInfo
 * held by reference; a caller iterating it must check for null first, since no default list is
 * created.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorTelTimeInfo;
import java.util.List;

/**
 * 查询电话咨询时间
 */
public class DoctorQueryTelPhoneAdvisoryTimeRespMsg extends BusinessResult {
	private List<DoctorTelTimeInfo> telOpenTimes;

	public List<DoctorTelTimeInfo> getTelOpenTimes() {
		return telOpenTimes;
	}

	public void setTelOpenTimes(List<DoctorTelTimeInfo> telOpenTimes) {
		this.telOpenTimes = telOpenTimes;
	}
}
