/*
 * Maps a pg_group_member row. Setters cover only userId, owerId and groupId, and getters cover
 * userId, identity, userType, name and avatar. Code can therefore fill the key columns, but the
 * display fields are only read back from a row the ORM has loaded.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A member of a group (table pg_group_member); identity 1 is the owner.
 */
@Table(name = "pg_group_member")
public class GroupMember {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "group_id")
	private String groupId;
	/**
	 * Integer, so it may be null; a null check must come before unboxing it to compare with 1.
	 */
	@Column(name = "identity")
	private Integer identity;
	@Column(name = "user_type")
	private String userType;
	@Column(name = "name")
	private String name;
	@Column(name = "avatar")
	private String avatar;

	public String getUserId() {
		return userId;
	}

	public Integer getIdentity() {
		return identity;
	}

	public String getUserType() {
		return userType;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
