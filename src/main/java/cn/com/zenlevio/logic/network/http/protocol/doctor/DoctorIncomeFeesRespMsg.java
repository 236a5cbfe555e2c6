/*
 * Response message extending BusinessResult whose list of DoctorMonthIncomeDetail is typed as
 * ArrayList, so the setter accepts only ArrayList instances; it is stored by reference and null
 * until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorMonthIncomeDetail;
import java.util.ArrayList;
import java.util.List;

/**
 * 月收入明细
 */
public class DoctorIncomeFeesRespMsg extends BusinessResult {
	private ArrayList<DoctorMonthIncomeDetail> list;

	public ArrayList<DoctorMonthIncomeDetail> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorMonthIncomeDetail> list) {
		this.list = list;
	}
}
