package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 修改密码
 */
public class DoctorChangePwdRespMsg extends BusinessResult {
}
