package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 电话咨询时间设置
 */
public class DoctorTelPhoneAdvisoryTimeRespMsg extends BusinessResult {
}
