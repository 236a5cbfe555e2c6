package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 数据字典
 */
public class CommonDataDictionaryReqMsg extends BusinessInfors {
	private int type;
	/**
	 * pcode is an Integer rather than an int, so it can be left null, whereas type always holds a
	 * value (0 if unset).
	 */
	private Integer pcode;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getPcode() {
		return pcode;
	}

	public void setPcode(Integer pcode) {
		this.pcode = pcode;
	}
}
