package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 修改密码
 * 
 */
public class PatientChangePwdRespMsg extends BusinessResult {

}
