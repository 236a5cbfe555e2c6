/*
 * Request that creates a case record from a single CaseHistoryInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

/**
 * 创建病例本
 * 
 * 
 */
public class PatientCreateCaseHistoryReqMsg extends BusinessInfors {
    /**
     * Starts null. Set it before sending, because the request has no other payload.
     */
    private CaseHistoryInfo info = null;

    public CaseHistoryInfo getInfo() {
        return info;
    }

    public void setInfo(CaseHistoryInfo info) {
        this.info = info;
    }
}
