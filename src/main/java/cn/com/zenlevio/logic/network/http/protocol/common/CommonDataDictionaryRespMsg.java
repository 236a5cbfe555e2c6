/*
 * Response body for dictionary data: four lists filled from the JSON body by ServerResponse, on
 * top of the inherited code and msg.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.bean.DiseaseCategorie;
import cn.com.zenlevio.common.store.bean.Hospital;
import cn.com.zenlevio.common.store.bean.Province;
import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import java.util.List;

/**
 * 数据字典
 */
public class CommonDataDictionaryRespMsg extends BusinessResult {
	/**
	 * Any list the reply omits, or every list when the body is empty, stays null, so check before
	 * iterating even when the code is "0".
	 */
	private List<Province> cities;
	private List<Department> departments;
	private List<DiseaseCategorie> diseaseCategories;
	private List<Hospital> hospitals;

	/**
	 * Getters return the stored list itself, so changes made through them alter this object.
	 */
	public List<Province> getCities() {
		return cities;
	}

	public void setCities(List<Province> cities) {
		this.cities = cities;
	}

	public List<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(List<Department> departments) {
		this.departments = departments;
	}

	public List<DiseaseCategorie> getDiseaseCategories() {
		return diseaseCategories;
	}

	public void setDiseaseCategories(List<DiseaseCategorie> diseaseCategories) {
		this.diseaseCategories = diseaseCategories;
	}

	public List<Hospital> getHospitals() {
		return hospitals;
	}

	public void setHospitals(List<Hospital> hospitals) {
		this.hospitals = hospitals;
	}
}
