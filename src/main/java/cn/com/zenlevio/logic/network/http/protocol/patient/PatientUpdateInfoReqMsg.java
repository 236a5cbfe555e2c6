/*
 * Request that updates the patient's profile with a single PatientInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;

/**
 * 患者端更新用户资料
 * 
 * 
 */
public class PatientUpdateInfoReqMsg extends BusinessInfors {
    /**
     * Null until set, and it is the only payload beyond the common request fields.
     */
    private PatientInfo info;

    public PatientInfo getInfo() {
        return info;
    }

    public void setInfo(PatientInfo info) {
        this.info = info;
    }
}
