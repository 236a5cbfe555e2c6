package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 线上认证
 */
public class DoctorOnLineCertifiedRespMsg extends BusinessResult {
}
