/*
 * Maps a doctor row for the annotation-based ORM. The class comment says the doctor_view and
 * contact_group_view views read the table's columns, so the @Column names are part of their
 * contract. Setters let code build a row field by field before it is saved. Getters expose most
 * fields for display. Nothing here validates, converts or defaults any value.
 */
package cn.com.zenlevio.common.store.bean.doctor;

import cn.com.zenlevio.common.annotation.FieldAnnotation;
import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A doctor known to the user (table doctor); the doctor_view and contact_group_view views read its columns.
 */
@Table(name = "doctor")
public class DoctorUser {

	@Id
	@Column(name = "_id")
	private Integer _id;

	@FieldAnnotation
	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "real_name")
	private String realName;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "address")
	private String addr;
	@Column(name = "expert")
	private String expert;
	@Column(name = "intro")
	private String intro;
	@Column(name = "mail_code")
	private String mailCode;
	@Column(name = "medical_license")
	private String medicalLicense;
	@Column(name = "hospital")
	private String hospital;
	@Column(name = "department")
	private String department;
	@Column(name = "images")
	private String images;
	@Column(name = "qr_code")
	private String qrCode;
	/**
	 * Every Integer field from here down is boxed and may be null. Their getters can return null,
	 * and unboxing a null to int throws NullPointerException.
	 */
	@Column(name = "gender")
	private Integer gender;
	@Column(name = "age")
	private Integer age;
	@Column(name = "approved")
	private Integer approved;
	@Column(name = "medicine_years")
	private Integer medicineYears;
	@Column(name = "level")
	private Integer level;
	@Column(name = "education")
	private Integer education;
	@Column(name = "open_evaluation")
	private Integer openEvaluation;

	public String getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAddr() {
		return addr;
	}

	public String getExpert() {
		return expert;
	}

	public String getIntro() {
		return intro;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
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

	public Integer getApproved() {
		return approved;
	}

	public Integer getMedicineYears() {
		return medicineYears;
	}

	public Integer getLevel() {
		return level;
	}

	public Integer getEducation() {
		return education;
	}

	public Integer getOpenEvaluation() {
		return openEvaluation;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * owerId, mailCode and medicalLicense can be written through setters but have no getters, so
	 * code here cannot read them back.
	 */
	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setMailCode(String mailCode) {
		this.mailCode = mailCode;
	}

	public void setMedicalLicense(String medicalLicense) {
		this.medicalLicense = medicalLicense;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setApproved(Integer approved) {
		this.approved = approved;
	}

	public void setMedicineYears(Integer medicineYears) {
		this.medicineYears = medicineYears;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public void setOpenEvaluation(Integer openEvaluation) {
		this.openEvaluation = openEvaluation;
	}
}
