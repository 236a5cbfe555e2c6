/*
 * Holds the fields sent when adding a relatives-and-friends relationship, as plain get/set
 * properties on top of BusinessInfors. The String fields and applyType start as empty strings or
 * 0, so they are not null unless a setter stores null.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * @Description 加入亲友团关系
 */
public class CommonAddRelationReqMsg extends BusinessInfors{
	private String uid = "";
	private String msg = "";
	/**
	 * Unlike the other fields it has no default, so it stays null until setRelationType is called,
	 * and unboxing it unchecked throws NullPointerException.
	 */
	private Integer relationType;
	private Integer applyType = 0;
	private String info = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public Integer getApplyType() {
		return applyType;
	}

	public void setApplyType(Integer applyType) {
		this.applyType = applyType;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
