/*
 * Request for a filtered, paged list of doctors over BusinessInfors. It carries disease and area
 * strings, ints for title and price, and page and number.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 筛选医生
 */
public class FilterDoctorReqMsg extends BusinessInfors {
	private String disease;
	private String area;
	/**
	 * title is an int here, while DoctorCard holds title as a String.
	 */
	private int title;
	private int price;
	/**
	 * page and number read 0 when not set, and this class does not fix whether paging starts at 0
	 * or 1.
	 */
	private int page;
	private int number;

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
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
