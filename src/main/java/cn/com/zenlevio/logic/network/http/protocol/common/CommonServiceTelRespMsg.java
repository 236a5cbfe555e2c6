/*
 * Response body with the assistant's phone number as a String, null if the reply or its body
 * omitted it.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 小助手电话
 */
public class CommonServiceTelRespMsg extends BusinessResult {
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
