package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 查询用户类型
 */
public class CommonQueryUserTypeRespMsg extends BusinessResult {
}
