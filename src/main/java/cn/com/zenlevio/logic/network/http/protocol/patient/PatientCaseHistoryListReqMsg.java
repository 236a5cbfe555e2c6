/*
 * Request for the patient's list of case records; it sends only the common request fields.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者端病例本列表
 * 
 */
public class PatientCaseHistoryListReqMsg extends BusinessInfors {
    public PatientCaseHistoryListReqMsg() {
    }
}
