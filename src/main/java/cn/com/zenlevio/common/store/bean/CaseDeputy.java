/*
 * Holds one row of the case_deputy table, with each field bound to its column through @Column and
 * exposed through plain getters and setters. Price is kept as a String, and caseStatus is a
 * nullable Integer.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "case_deputy")
public class CaseDeputy {

	/**
	 * The primitive int key has no accessor here, so code outside the class cannot read or set it,
	 * and it defaults to 0 rather than null.
	 */
	@Id
	@Column(name = "_id")
	private int _id;
	@Column(name = "user_id")
	private String userId;
	@Column(name = "ower_id")
	private String owerId;
	@Column(name = "consult_id")
	private String consultId;
	@Column(name = "price")
	private String price;
	@Column(name = "case_status")
	private Integer caseStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOwerId() {
		return owerId;
	}

	public void setOwerId(String owerId) {
		this.owerId = owerId;
	}

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Integer getCaseStatus() {
		return caseStatus;
	}

	public void setCaseStatus(Integer caseStatus) {
		this.caseStatus = caseStatus;
	}

}
