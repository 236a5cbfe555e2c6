package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 获取验证码响应消息
 */
public class CommonGetCodeRespMsg extends BusinessResult{
}
