package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 处理咨询
 */
public class DoctorDisposeConsultRespMsg extends BusinessResult {
}
