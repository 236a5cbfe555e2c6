package cn.com.zenlevio.logic.network.http.protocol.common;

/**
 * 群详情响应消息
 */
public class CommonGroupDetailsRespMsg extends CommonGroupInfoBaseRespMsg{

}
