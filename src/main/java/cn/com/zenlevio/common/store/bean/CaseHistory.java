/*
 * Maps one row of the case_history table through the com.ab ORM annotations. Each field is bound
 * to the column named in its @Column, and _id is the @Id key. The getters expose the fields
 * read-only, and the private fields have no setters, so callers cannot change them. Several field
 * names differ from their column names, which matters for anyone writing queries against the
 * table.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A case history (table case_history); LiverCaseHistory adds the liver columns.
 */
@Table(name = "case_history")
public class CaseHistory {

	/**
	 * Row key, stored in the _id column.
	 */
	@Id
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "user_id")
	private String userId;
	/**
	 * Stored in the column spelled ower_id, and queries must use that spelling.
	 */
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "case_id")
	private Integer caseId;
	@Column(name = "consult_id")
	private String consultId;
	@Column(name = "title")
	private String title;
	@Column(name = "condition_des")
	private String conditionDes;
	@Column(name = "chief_complaint")
	private String chiefComplaint;
	@Column(name = "diseases")
	private String diseases;
	@Column(name = "question_one")
	private String questionOne;
	@Column(name = "question_two")
	private String questionTwo;
	@Column(name = "question_three")
	private String questionThree;
	@Column(name = "answer_one")
	private String answerOne;
	@Column(name = "answer_two")
	private String answerTwo;
	@Column(name = "answer_three")
	private String answerThree;
	/**
	 * Field createTime is stored in the column named time.
	 */
	@Column(name = "time")
	private String createTime;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "doctor_name")
	private String doctorName;
	@Column(name = "real_name")
	private String realName;
	@Column(name = "departments")
	private String departments;
	@Column(name = "address")
	private String address;
	@Column(name = "place")
	private String place;
	@Column(name = "nation")
	private String nation;
	@Column(name = "fill_in_name")
	private String fillInName;
	/**
	 * Field diagnosesImages is stored as a single string in the images column.
	 */
	@Column(name = "images")
	private String diagnosesImages;
	@Column(name = "voice")
	private String voice;
	/**
	 * Declared as Integer, like the other numeric fields, so it can hold null and callers unboxing
	 * it must check.
	 */
	@Column(name = "gender")
	private Integer gender;
	@Column(name = "age")
	private Integer age;
	/**
	 * The column is spelled matital while the field is marital; queries must use the column name.
	 */
	@Column(name = "matital")
	private Integer marital;
	/**
	 * Stored in the type column, and no getter returns it.
	 */
	@Column(name = "type")
	private Integer type;

	public String getUserId() {
		return userId;
	}

	public Integer getCaseId() {
		return caseId;
	}

	public String getConsultId() {
		return consultId;
	}

	public String getTitle() {
		return title;
	}

	public String getConditionDes() {
		return conditionDes;
	}

	public String getChiefComplaint() {
		return chiefComplaint;
	}

	public String getDiseases() {
		return diseases;
	}

	public String getQuestionOne() {
		return questionOne;
	}

	public String getQuestionTwo() {
		return questionTwo;
	}

	public String getQuestionThree() {
		return questionThree;
	}

	public String getAnswerOne() {
		return answerOne;
	}

	public String getAnswerTwo() {
		return answerTwo;
	}

	public String getAnswerThree() {
		return answerThree;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getRealName() {
		return realName;
	}

	public String getDepartments() {
		return departments;
	}

	public String getAddress() {
		return address;
	}

	public String getPlace() {
		return place;
	}

	public String getNation() {
		return nation;
	}

	public String getFillInName() {
		return fillInName;
	}

	public String getDiagnosesImages() {
		return diagnosesImages;
	}

	public String getVoice() {
		return voice;
	}

	public Integer getGender() {
		return gender;
	}

	public Integer getAge() {
		return age;
	}

	public Integer getMarital() {
		return marital;
	}
}
