/*
 * Maps one contact_relation row, pairing userId and owerId with a groupType. The class has setters
 * but no getters, so code here writes values and reads them back only by reflection.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A contact of the user (table contact_relation); groupType 1 is a doctor, 2 a patient.
 */
@Table(name = "contact_relation")
public class ContactRelation {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	/**
	 * Integer, so it can be null. Nothing in the class restricts it to the 1 and 2 named above.
	 */
	@Column(name = "group_type")
	private Integer groupType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}
}
