/*
 * Request body asking for the assistant's phone number, selected by an int type that reads 0 when
 * unset.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 小助手电话
 */
public class CommonServiceTelReqMsg extends BusinessInfors {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
