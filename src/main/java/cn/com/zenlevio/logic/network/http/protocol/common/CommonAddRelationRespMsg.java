/*
 * Carries the applyId of a relationship request, which defaults to an empty string rather than
 * null.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

public class CommonAddRelationRespMsg extends BusinessResult {
	private String applyId = "";

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

}
