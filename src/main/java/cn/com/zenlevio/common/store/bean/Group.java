package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * ORM bean for table pg_group. _id has no accessors, so callers read and write the other columns
 * only.
 */
@Table(name = "pg_group")
public class Group {

	@Id
	@Column(name = "_id")
	private Integer _id;
	
	@Column(name="name")
	private String name;
	/**
	 * groupId is text and is separate from the numeric row key _id.
	 */
	@Column(name="group_id")
	private String groupId;
	@Column(name="intro")
	private String intro;
	@Column(name="ower_id")
	private String owerId;
	/**
	 * identity and groupType are boxed Integers, so either can be null when unset.
	 */
	@Column(name="identity")
	private Integer identity;
	@Column(name="group_type")
	private Integer groupType;
	
	/**
	 * addMember is stored as a single String column.
	 */
	@Column(name="add_member")
	private String addMember;
	

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}

	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * @return the owerId
	 */
	public String getOwerId() {
		return owerId;
	}

	/**
	 * @param owerId the owerId to set
	 */
	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	/**
	 * @return the identity
	 */
	public Integer getIdentity() {
		return identity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(Integer identity) {
		this.identity = identity;
	}

	/**
	 * @return the groupType
	 */
	public Integer getGroupType() {
		return groupType;
	}

	/**
	 * @param groupType the groupType to set
	 */
	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	/**
	 * @return the addMember
	 */
	public String getAddMember() {
		return addMember;
	}

	/**
	 * @param addMember the addMember to set
	 */
	public void setAddMember(String addMember) {
		this.addMember = addMember;
	}
	
	
}
