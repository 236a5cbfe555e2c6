package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A province or city of the data dictionary (table province).
 */
@Table(name = "province")
public class Province {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "code")
	private Integer code;
	@Column(name = "name")
	private String name;

	public Integer getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
