package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 审核亲友团关系响应消息
 */
public class CommonReplyFriendsRespMsg extends BusinessResult{

}
