package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 医生后台
 */
public class DoctorBackGroundReqMsg extends BusinessInfors {
}
