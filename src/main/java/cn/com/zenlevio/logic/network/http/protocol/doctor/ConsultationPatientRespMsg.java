/*
 * Response message extending BusinessResult whose single list of DoctorPatientFriendInfo is held
 * by reference; callers should check for null, since nothing initializes it.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorPatientFriendInfo;
import java.util.List;

/**
 * 咨询患者
 */
public class ConsultationPatientRespMsg extends BusinessResult {
	private List<DoctorPatientFriendInfo> list;

	public List<DoctorPatientFriendInfo> getList() {
		return list;
	}

	public void setList(List<DoctorPatientFriendInfo> list) {
		this.list = list;
	}
}
