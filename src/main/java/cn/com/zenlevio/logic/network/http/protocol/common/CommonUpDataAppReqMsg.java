package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * @Description 版本更新请求消息
 */
public class CommonUpDataAppReqMsg extends BusinessInfors {
	
}
