package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 获取病例本的收费信息
 * 
 * 
 */
public class CostReqMsg extends BusinessInfors {

}
