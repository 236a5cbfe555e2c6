package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 患者端更新个人健康档案
 * 
 * 
 */
public class PatientUpdataHealthInfoRespMsg extends BusinessResult {

}
