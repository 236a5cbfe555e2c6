package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查询电话咨询时间
 */
public class DoctorQueryTelPhoneAdvisoryTimeReqMsg extends BusinessInfors {
}
