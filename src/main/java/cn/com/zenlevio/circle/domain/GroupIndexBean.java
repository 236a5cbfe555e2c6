/*
 * Bundles one group's GroupInfoBean with its LabelBean list and two TieBaBean lists, tieba and
 * topTieba. Both lists have the same element type, so only the field holding an entry tells them
 * apart. The fields are declared after their accessors and stay null until set.
 */
package cn.com.zenlevio.circle.domain;

import java.util.List;

/**
 * 圈子内部晴简介等信息
 */
public class GroupIndexBean {
	public List<TieBaBean> getTieba() {
		return tieba;
	}

	public void setTieba(List<TieBaBean> tieba) {
		this.tieba = tieba;
	}

	public List<LabelBean> getLabel() {
		return label;
	}

	public void setLabel(List<LabelBean> label) {
		this.label = label;
	}

	public GroupInfoBean getGroup() {
		return group;
	}

	public void setGroup(GroupInfoBean group) {
		this.group = group;
	}

	public List<TieBaBean> getTopTieba() {
		return topTieba;
	}

	public void setTopTieba(List<TieBaBean> topTieba) {
		this.topTieba = topTieba;
	}

	private List<TieBaBean> tieba;
	private List<LabelBean> label;
	private GroupInfoBean group;
	private List<TieBaBean> topTieba;
}
