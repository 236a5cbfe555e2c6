/*
 * Response body for an app update check: an int type and a url, filled from JSON by
 * ServerResponse.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 应用升级
 */
public class CommonUpDataAppRespMsg extends BusinessResult {
	private int type;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
