package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 回复添加
 */
public class DoctorReplyAddRespMsg extends BusinessResult {
}
