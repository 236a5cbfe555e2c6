package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A department of the data dictionary (table department); pCode 0 marks a top-level one.
 */
@Table(name = "department")
public class Department {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "code")
	private Integer code;
	@Column(name = "name")
	private String name;
	@Column(name = "pCode")
	private Integer pcode;

	public Integer getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public Integer getPcode() {
		return pcode;
	}
}
