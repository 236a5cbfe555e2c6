package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 查询基本信息
 */
public class DoctorQueryBaseInfoReqMsg extends BusinessInfors {
}
