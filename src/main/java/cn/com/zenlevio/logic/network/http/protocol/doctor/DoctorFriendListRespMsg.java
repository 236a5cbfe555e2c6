/*
 * Response message extending BusinessResult that returns a list of DoctorRelationInfo under the
 * name infos; the list reference is kept as given and stays null if never set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorRelationInfo;
import java.util.List;

/**
 * 好友列表
 */
public class DoctorFriendListRespMsg extends BusinessResult {
	private List<DoctorRelationInfo> infos;

	public List<DoctorRelationInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<DoctorRelationInfo> infos) {
		this.infos = infos;
	}
}
