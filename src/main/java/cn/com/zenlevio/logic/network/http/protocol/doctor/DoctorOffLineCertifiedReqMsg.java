/*
 * Request message extending BusinessInfors with four strings (hospital, departmentPhone, name,
 * department) and two int fields (title, gender).
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 线下认证
 */
public class DoctorOffLineCertifiedReqMsg extends BusinessInfors {
	private String hospital;
	/**
	 * A free string kept as given, with no phone number format validation.
	 */
	private String departmentPhone;
	private String name;
	private String department;
	/**
	 * title and gender are primitive ints, so both read 0 if never set, and a caller cannot tell
	 * that apart from an explicit 0; no range check is applied.
	 */
	private int title;
	private int gender;

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartmentPhone() {
		return departmentPhone;
	}

	public void setDepartmentPhone(String departmentPhone) {
		this.departmentPhone = departmentPhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
