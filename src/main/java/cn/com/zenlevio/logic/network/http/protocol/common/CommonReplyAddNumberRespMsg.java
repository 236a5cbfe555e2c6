package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 
 * @Description 回复加号申请响应消息
 */
public class CommonReplyAddNumberRespMsg extends BusinessResult{
}
