/*
 * Pairs a list of TieBaBean entries in tieba with an int GHostType, which defaults to 0 when
 * unset.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

/**
 * 话题搜索结果
 * 
 */
public class CircleSearchResultBean {
	private int GHostType;

	private List<TieBaBean> tieba;

	public List<TieBaBean> getTieba() {
		return tieba;
	}

	public void setTieba(List<TieBaBean> tieba) {
		this.tieba = tieba;
	}

	public int getGHostType() {
		return this.GHostType;
	}

	public void setGHostType(int value) {
		this.GHostType = value;
	}
}
