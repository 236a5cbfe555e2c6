/*
 * Request body for a paged doctor-name search: the name, a page, and a number per page.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 按名字搜索医生（分页）
 */
public class CommonNewSearchDoctorNameReqMsg extends BusinessInfors {
	private String name;
	/**
	 * Both paging fields are ints that read 0 if never set, so callers set them explicitly.
	 */
	private int page;
	private int number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
