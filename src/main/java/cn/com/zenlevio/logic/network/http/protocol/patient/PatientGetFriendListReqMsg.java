package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 
 * @ClassName: PatientGetFriendListReqMsg
 * @Description: 患者端获取常用联系人列表
 *
 */
public class PatientGetFriendListReqMsg extends BusinessInfors {
}
