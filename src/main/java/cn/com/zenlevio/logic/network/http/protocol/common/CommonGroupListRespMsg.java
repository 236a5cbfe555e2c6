/*
 * Response body holding the groups the user belongs to.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.Group;
import java.util.List;

/**
 * 参与的群列表
 */
public class CommonGroupListRespMsg extends BusinessResult {
	/**
	 * Stays null if the reply omits it or the body is empty.
	 */
	private List<Group> list;

	public List<Group> getList() {
		return list;
	}

	public void setList(List<Group> list) {
		this.list = list;
	}
}
