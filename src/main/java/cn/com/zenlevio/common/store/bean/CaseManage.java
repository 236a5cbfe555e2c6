/*
 * Maps one case_manage row for the annotation-based ORM. The fields are private and the class has
 * no accessors, so these values can only be reached by reflection.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A patient in the doctor's case management (table case_manage).
 */
@Table(name = "case_manage")
public class CaseManage {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "name")
	private String name;
	@Column(name = "avatar")
	private String avatar;
}
