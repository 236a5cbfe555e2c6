/*
 * Carries the ranking entries as a List of CostOrIncomeInfo, which stays null until setInfos is
 * called; the setter keeps the given reference.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CostOrIncomeInfo;

import java.util.List;

/**
 * 消费收益排行响应消息
 */
public class CommonConsumerIncomeRankRespMsg extends BusinessResult {

	private List<CostOrIncomeInfo> infos;

	public List<CostOrIncomeInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<CostOrIncomeInfo> infos) {
		this.infos = infos;
	}

}
