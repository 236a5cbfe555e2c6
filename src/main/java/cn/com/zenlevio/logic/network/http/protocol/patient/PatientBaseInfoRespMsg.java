/*
 * Response wrapping one patient's basic profile as a PatientInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientInfo;

public class PatientBaseInfoRespMsg extends BusinessResult {

    /**
     * Null until set, so check it before reading profile fields.
     */
    private PatientInfo info = null;

    public PatientInfo getInfo() {
        return info;
    }

    public void setInfo(PatientInfo info) {
        this.info = info;
    }

}
