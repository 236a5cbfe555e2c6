package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * @Description 初始化请求消息
 */
public class CommonInitReqMsg extends BusinessInfors {
	
}
