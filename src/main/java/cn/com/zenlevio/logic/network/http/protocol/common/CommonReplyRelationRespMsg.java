package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 回复关系申请响应消息
 */
public class CommonReplyRelationRespMsg extends BusinessResult{
	
}
