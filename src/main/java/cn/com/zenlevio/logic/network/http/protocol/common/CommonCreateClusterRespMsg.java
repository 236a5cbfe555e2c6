package cn.com.zenlevio.logic.network.http.protocol.common;

/**
 * 创建群聊响应消息
 */
public class CommonCreateClusterRespMsg extends CommonGroupInfoBaseRespMsg{

}
