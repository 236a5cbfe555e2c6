/*
 * Request for a doctor's fee information, chosen by doctor id, consultation type and extra-time
 * type.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 获取医生的预约电话咨询或快速图文咨询的收费信息
 * 
 * 
 */
public class DiscoverDoctorFeesReqMsg extends BusinessInfors {
    /**
     * 医生的标识
     */
    private String doctorId;
    /**
     * 咨询类型（图文或者电话） 1,图文 2，电话 3报道
     */
    private Integer consulationType;

    /**
     * 22：加时和补充病历赠送次数 8，超视图文加时补差
     */
    private Integer plusType;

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

    /**
     * plusType uses its own code set (22, 8), separate from consulationType's codes. All three
     * fields are boxed or object types and stay null unless set, so an unset field is not the same
     * as any listed code.
     */
    public Integer getPlusType() {
        return plusType;
    }

    public void setPlusType(Integer plusType) {
        this.plusType = plusType;
    }

}
