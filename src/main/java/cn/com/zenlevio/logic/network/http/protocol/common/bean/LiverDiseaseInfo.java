/*
 * Serializable triple of code, name and pcode strings with plain accessors and no validation.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 肝病疾病
 */
public class LiverDiseaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	/**
	 * Stored as an unchecked string; nothing here links it to the code field of any other
	 * instance.
	 */
	private String pcode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
