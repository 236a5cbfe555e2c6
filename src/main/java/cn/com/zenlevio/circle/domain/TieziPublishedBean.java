/*
 * Wraps the total count of a user's published posts together with the list of those posts.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

public class TieziPublishedBean {
	private int TotalNumber;
	private List<TieBaBean> mythemes;
	public int getTotalNumber() {
		return TotalNumber;
	}
	public void setTotalNumber(int totalNumber) {
		TotalNumber = totalNumber;
	}
	public List<TieBaBean> getMythemes() {
		return mythemes;
	}
	public void setMythemes(List<TieBaBean> mythemes) {
		this.mythemes = mythemes;
	}
}
