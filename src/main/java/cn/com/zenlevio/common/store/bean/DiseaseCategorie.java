/*
 * Maps a disease_categorie row read-only. code and department have getters but no setters, so
 * their values come in by reflection.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A disease category of a department (table disease_categorie).
 */
@Table(name = "disease_categorie")
public class DiseaseCategorie {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "code")
	private Integer code;
	@Column(name = "department")
	private String department;

	public Integer getCode() {
		return code;
	}

	public String getDepartment() {
		return department;
	}
}
