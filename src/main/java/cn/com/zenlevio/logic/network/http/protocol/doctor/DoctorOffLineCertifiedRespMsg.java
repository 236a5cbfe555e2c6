package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 线下认证
 */
public class DoctorOffLineCertifiedRespMsg extends BusinessResult {
}
