/*
 * Request that updates the patient's health record with a single PatientHealthInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientHealthInfo;

/**
 * 患者端更新个人健康档案
 * 
 * 
 */
public class PatientUpdataHealthInfoReqMsg extends BusinessInfors {
    /**
     * Null until set, and it is the only payload beyond the common request fields.
     */
    private PatientHealthInfo info;

    public PatientHealthInfo getInfo() {
        return info;
    }

    public void setInfo(PatientHealthInfo info) {
        this.info = info;
    }
}
