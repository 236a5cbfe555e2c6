/*
 * Request body for an unpaged doctor-name search; only the name travels with the inherited cmd.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 按名字搜索医生
 */
public class CommonSearchDoctorNameReqMsg extends BusinessInfors {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
