package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 删除病例本
 * 
 * 
 */
public class PatientDeleteCaseHistoryRespMsg extends BusinessResult {

}
