/*
 * Maps a patient row for the annotation-based ORM. Only userId, owerId and avatar have setters.
 * The remaining fields are read through getters after the ORM fills them by reflection.
 */
package cn.com.zenlevio.common.store.bean.patient;

import cn.com.zenlevio.common.annotation.FieldAnnotation;
import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A patient known to the user (table patient).
 */
@Table(name = "patient")
public class PatientUser {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@FieldAnnotation
	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "real_name")
	private String name;
	@Column(name = "nick_name")
	private String nickName;
	@Column(name = "address")
	private String address;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "qr_code")
	private String qrCode;
	@Column(name = "person_signature")
	private String personSignature;
	/**
	 * age, gender, postsNum and relationType are boxed Integers, and their getters may return
	 * null.
	 */
	@Column(name = "age")
	private Integer age;
	@Column(name = "gender")
	private Integer gender;
	@Column(name = "posts_num")
	private Integer postsNum;
	@Column(name = "relation_type")
	private Integer relationType;

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPersonSignature() {
		return personSignature;
	}

	public Integer getAge() {
		return age;
	}

	public Integer getGender() {
		return gender;
	}

	public Integer getPostsNum() {
		return postsNum;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
