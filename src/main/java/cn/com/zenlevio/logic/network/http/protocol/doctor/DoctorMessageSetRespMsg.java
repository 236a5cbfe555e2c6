package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 消息咨询设置
 */
public class DoctorMessageSetRespMsg extends BusinessResult {
}
