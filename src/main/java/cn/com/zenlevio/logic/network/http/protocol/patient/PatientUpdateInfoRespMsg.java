package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 患者端更新用户资料
 * 
 * 
 */
public class PatientUpdateInfoRespMsg extends BusinessResult {

}
