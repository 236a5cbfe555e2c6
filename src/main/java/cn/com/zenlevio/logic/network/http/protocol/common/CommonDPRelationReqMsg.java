/*
 * Request body for listing relations: an id and a number, JSON-encoded with the inherited cmd.
 * number is a primitive int, so it reads 0 if never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 医患关系列表
 */
public class CommonDPRelationReqMsg extends BusinessInfors {
	private String id;
	private int number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
