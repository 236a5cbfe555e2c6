package cn.com.zenlevio.circle.domain;

import java.util.List;

/**
 * 圈子列表
 */
public class GroupListBean {
	private List<GroupInfoBean> groups;

	public List<GroupInfoBean> getGroups() {
		return groups;
	}
}
