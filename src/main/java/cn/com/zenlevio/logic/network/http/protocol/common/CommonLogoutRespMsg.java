package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * @Description 注销响应消息
 */
public class CommonLogoutRespMsg extends BusinessResult {

}
