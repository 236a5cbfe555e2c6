package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 门诊加号设置
 */
public class DoctorAddNumberSetRespMsg extends BusinessResult {
}
