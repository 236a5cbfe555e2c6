/*
 * Carries a consultation number and an int reply type for answering an add-number application,
 * both with non-null defaults.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 
 * @Description 回复加号申请请求消息
 */
public class CommonReplyAddNumberReqMsg extends BusinessInfors {
	/**
	 * Defaults to an empty string; type defaults to 0, which the type comment lists as a refusal.
	 */
	private String consulationNumber = "";
	/**
	 * type为0代表拒绝加号；type为1-10分别代表本院专家1-10；type为11代表社会专家
	 */
	private int type = 0;

	public String getConsulationNumber() {
		return consulationNumber;
	}

	public void setConsulationNumber(String consulationNumber) {
		this.consulationNumber = consulationNumber;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
