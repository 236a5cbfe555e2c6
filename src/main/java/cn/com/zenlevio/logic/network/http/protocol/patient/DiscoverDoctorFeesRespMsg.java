/*
 * Reply carrying a doctor's fee and card details on top of BusinessResult: an int price, the name,
 * head and department strings, and an int open. The accessors pass values in and out unchanged.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 医生费用
 */
public class DiscoverDoctorFeesRespMsg extends BusinessResult {
	/**
	 * price is a whole int, and no unit or scale is applied to it here.
	 */
	private int price;
	private String name;
	private String head;
	private String department;
	/**
	 * open is an int, not a boolean, and it reads 0 until set; this class gives its values no
	 * meaning.
	 */
	private int open;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}
}
