package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 删除好友
 */
public class DoctorDeleteFriendRespMsg extends BusinessResult {
}
