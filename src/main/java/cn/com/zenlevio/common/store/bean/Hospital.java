/*
 * Maps one row of table hospital to fields through the ORM column annotations and exposes them
 * read-only; _id is the row key and has no getter.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A hospital of the data dictionary (table hospital).
 */
@Table(name = "hospital")
public class Hospital {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "city")
	private Integer city;
	@Column(name = "code")
	private Integer code;
	@Column(name = "level")
	private Integer level;
	@Column(name = "name")
	private String name;

	public Integer getCity() {
		return city;
	}

	public Integer getCode() {
		return code;
	}

	public Integer getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}
}
