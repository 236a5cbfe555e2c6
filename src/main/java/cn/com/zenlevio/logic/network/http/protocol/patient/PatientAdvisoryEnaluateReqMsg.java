/*
 * Request that submits a patient's rating of a consultation, keyed by the consultation number.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 患者咨询评价
 * 
 */
public class PatientAdvisoryEnaluateReqMsg extends BusinessInfors {
    /**
     * 咨询单号
     */
    private String consulationNumber = "";

    /**
     * 咨询评价
     */
    private int comment = 0;

    /**
     * Starts as an empty string, not null, so an unset request still sends a value.
     */
    public String getConsulationNumber() {
        return consulationNumber;
    }

    public void setConsulationNumber(String consulationNumber) {
        this.consulationNumber = consulationNumber;
    }

    /**
     * A primitive int that starts at 0, so an unset rating cannot be told apart from an explicit
     * 0.
     */
    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }
}
