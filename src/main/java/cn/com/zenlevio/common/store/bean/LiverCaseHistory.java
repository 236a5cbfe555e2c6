/*
 * Holds one row of liver_case_history, adding a set of columns with plain getters and setters to
 * what CaseHistory declares. smoke and drink are Integers; every other added column is a String,
 * including the three image columns, so any structure held in them is left to the reading code to
 * interpret.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

@Table(name = "liver_case_history")
public class LiverCaseHistory extends CaseHistory {

	/**
	 * These are Integer rather than int, so they can hold null; check before unboxing.
	 */
	@Column(name = "smoke")
	private Integer smoke;
	
	@Column(name = "drink")
	private Integer drink;
	
	@Column(name = "surgery")
	private String surgery;
	
	@Column(name = "blood")
	private String blood;
	
	@Column(name = "dis_time")
	private String disTime;
	
	@Column(name = "gene_type")
	private String geneType;
	
	@Column(name = "detect")
	private String detect;
	
	@Column(name = "allergy")
	private String allergy;
	
	@Column(name = "f_history")
	private String fHistory;
	
	@Column(name = "history_des")
	private String historyDes;
	
	@Column(name = "liver_images")
	private String liverImages;
	
	@Column(name = "b_images")
	private String bImages;
	
	@Column(name = "job")
	private String job;
	

	/**
	 * liverBImages maps to liver_b_images and is separate from bImages (b_images) and liverImages
	 * (liver_images); all three are plain Strings.
	 */
	@Column(name = "liver_b_images")
	private String liverBImages;

	public Integer getSmoke() {
		return smoke;
	}

	public void setSmoke(Integer smoke) {
		this.smoke = smoke;
	}

	public Integer getDrink() {
		return drink;
	}

	public void setDrink(Integer drink) {
		this.drink = drink;
	}

	public String getSurgery() {
		return surgery;
	}

	public void setSurgery(String surgery) {
		this.surgery = surgery;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getDisTime() {
		return disTime;
	}

	public void setDisTime(String disTime) {
		this.disTime = disTime;
	}

	public String getGeneType() {
		return geneType;
	}

	public void setGeneType(String geneType) {
		this.geneType = geneType;
	}

	public String getDetect() {
		return detect;
	}

	public void setDetect(String detect) {
		this.detect = detect;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}

	/**
	 * The lower-case f after get matches JavaBeans rules for the field fHistory, because
	 * getFHistory would name a property FHistory (two leading capitals are kept as they are);
	 * getbImages follows the same pattern.
	 */
	public String getfHistory() {
		return fHistory;
	}

	public void setfHistory(String fHistory) {
		this.fHistory = fHistory;
	}

	public String getHistoryDes() {
		return historyDes;
	}

	public void setHistoryDes(String historyDes) {
		this.historyDes = historyDes;
	}

	public String getLiverImages() {
		return liverImages;
	}

	public void setLiverImages(String liverImages) {
		this.liverImages = liverImages;
	}

	public String getbImages() {
		return bImages;
	}

	public void setbImages(String bImages) {
		this.bImages = bImages;
	}

	public String getLiverBImages() {
		return liverBImages;
	}

	public void setLiverBImages(String liverBImages) {
		this.liverBImages = liverBImages;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}
	
	
}
