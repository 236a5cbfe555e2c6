/*
 * Request for a payment code for a doctor's service, chosen by doctor id, consultation type and
 * extra-time type.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 
 * @ClassName: PatientGetDefrayCodeReqMsg
 * @Description: 获取交费码
 *
 */
public class PatientGetDefrayCodeReqMsg extends BusinessInfors {
    /**
     * 医生的唯一标识
     */
    private String doctorId = "";
    /**
     * 咨询类型（图文或者电话） 1,图文 2，电话 3报道
     */
    private Integer consulationType = 0;

    /**
     * 22：加时和补充病历赠送次数 8，超视图文加时补差
     */
    private Integer plusType = 0;

    /**
     * The fields default to "" and 0 rather than null, so an unset request still sends these
     * values. 0 is not among the listed consultation or extra-time codes.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getConsulationType() {
        return consulationType;
    }

    public void setConsulationType(Integer consulationType) {
        this.consulationType = consulationType;
    }

    public Integer getPlusType() {
        return plusType;
    }

    public void setPlusType(Integer plusType) {
        this.plusType = plusType;
    }

}
