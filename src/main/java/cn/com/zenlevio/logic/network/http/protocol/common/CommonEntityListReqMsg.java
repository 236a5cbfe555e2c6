package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 肝病疾病列表
 */
public class CommonEntityListReqMsg extends BusinessInfors {
}
