/*
 * Request for a WeChat Pay credential for a doctor's service. It carries the doctor id,
 * consultation type, extra-time type and the requesting IP address.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 
 * @ClassName: WXPayReqMsg
 * @Description: 获取微信支付凭证
 *
 */
public class WXPayReqMsg extends BusinessInfors {
    /**
     * 医生唯一标志
     */
    private String doctorId;
    /**
     * 咨询类型： 1：图文咨询 2：电话咨询 
     */
    private Integer consulationType;
    /**
     * 22：加时和补充病历赠送次数 8，超视图文加时补差
     */
    private Integer plusType;

    /**
     * 请求IP
     */
    private String ip;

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

    /**
     * ip is a plain string, and no format check happens here. All four fields stay null until set,
     * unlike PatientGetDefrayCodeReqMsg, which starts its fields at "" and 0.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

}
