/*
 * Response to a consultation rating; it adds nothing to the common result fields.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 患者咨询评价
 * 
 */
public class PatientAdvisoryEnaluateRespMsg extends BusinessResult {
    public PatientAdvisoryEnaluateRespMsg() {
    }
}
