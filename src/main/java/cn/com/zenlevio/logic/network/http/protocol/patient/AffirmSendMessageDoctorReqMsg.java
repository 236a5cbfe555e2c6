/*
 * Request body for sending a message to a doctor right away: it names the doctor and the default
 * message type (text or voice), on top of the common request fields from BusinessInfors, and is
 * Serializable so it can be passed whole between components.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

import java.io.Serializable;

/**
 * 
 * @ClassName: AffirmSendMessageDoctorReqMsg
 * @Description: 立即发送消息
 *
 */
public class AffirmSendMessageDoctorReqMsg extends BusinessInfors implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes older serialized instances
     * fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 医生唯一标识
     */
    private String doctorId;
    /**
     * 消息类型 0：默认发送文字消息 1：默认发送语音消息
     */
    private Integer msgType;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    /**
     * msgType is a boxed Integer, so it stays null until set, and callers comparing it with 0 or 1
     * must allow for that.
     */
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

}
