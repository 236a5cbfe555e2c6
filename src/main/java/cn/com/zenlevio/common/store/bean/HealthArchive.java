/*
 * Maps a health_archive row for the annotation-based ORM. Callers can set only userId and owerId.
 * The getters expose the rest as display text and Integer codes, which are filled by reflection
 * when a row is loaded. The class does no validation, conversion or defaulting.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A patient's health archive (table health_archive).
 */
@Table(name = "health_archive")
public class HealthArchive {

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
	@Column(name = "entity")
	private String entity;
	@Column(name = "address")
	private String address;
	@Column(name = "job")
	private String job;
	@Column(name = "nation")
	private String nation;
	/**
	 * Kept as a plain String; no date type is used and nothing here parses or checks its format.
	 */
	@Column(name = "update_date")
	private String updateDate;
	@Column(name = "chief_complaint")
	private String chiefComplaint;
	/**
	 * This is the health_archive column inside the health_archive table. getHealthArchive returns
	 * this single text value, not the whole row.
	 */
	@Column(name = "health_archive")
	private String healthArchive;
	@Column(name = "past_officials")
	private String pastOfficials;
	@Column(name = "now_disease")
	private String nowDisease;
	/**
	 * A single String column, passed through unchanged by getImages.
	 */
	@Column(name = "images")
	private String images;
	/**
	 * gender, age and marriage are boxed Integers, so their getters can return null. Unboxing them
	 * to int without a check throws NullPointerException.
	 */
	@Column(name = "gender")
	private Integer gender;
	@Column(name = "age")
	private Integer age;
	@Column(name = "marriage")
	private Integer marriage;
	@Column(name = "posts_num")
	private Integer postsNum;
	@Column(name = "relation_type")
	private Integer relationType;

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEntity() {
		return entity;
	}

	public String getAddress() {
		return address;
	}

	public String getJob() {
		return job;
	}

	public String getNation() {
		return nation;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getChiefComplaint() {
		return chiefComplaint;
	}

	public String getHealthArchive() {
		return healthArchive;
	}

	public String getPastOfficials() {
		return pastOfficials;
	}

	public String getNowDisease() {
		return nowDisease;
	}

	public String getImages() {
		return images;
	}

	public Integer getGender() {
		return gender;
	}

	public Integer getAge() {
		return age;
	}

	public Integer getMarriage() {
		return marriage;
	}

	/**
	 * Only userId and owerId have setters, so an instance built in code carries just these two key
	 * columns until the ORM fills the others.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}
}
