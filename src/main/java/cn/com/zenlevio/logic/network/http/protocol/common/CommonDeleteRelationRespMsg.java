package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * @Description 删除亲友团关系
 */
public class CommonDeleteRelationRespMsg extends BusinessResult {
}
