package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 消费收益排行请求消息
 */
public class CommonConsumerIncomeRankReqMsg extends BusinessInfors {

}
