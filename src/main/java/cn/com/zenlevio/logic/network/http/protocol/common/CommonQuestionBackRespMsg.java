package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 
 * @Description 常见问题反馈响应消息
 */
public class CommonQuestionBackRespMsg extends BusinessResult{

}
