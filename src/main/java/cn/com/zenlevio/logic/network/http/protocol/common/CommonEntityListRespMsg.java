/*
 * Holds LiverDiseaseInfo entries, typed as ArrayList rather than List; the field is explicitly
 * null until setList assigns a list.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.LiverDiseaseInfo;

import java.util.ArrayList;

public class CommonEntityListRespMsg extends BusinessResult {
	private ArrayList<LiverDiseaseInfo> list = null;

	public ArrayList<LiverDiseaseInfo> getList() {
		return list;
	}

	public void setList(ArrayList<LiverDiseaseInfo> list) {
		this.list = list;
	}

}
