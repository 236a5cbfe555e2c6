/*
 * Adds no fields, so it carries only what BusinessResult defines.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

public class CommonReportRespMsg extends BusinessResult {
	
}
