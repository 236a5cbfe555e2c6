/*
 * Response message extending BusinessResult that carries an ArrayList of DoctorMonthIncome; the
 * concrete ArrayList type restricts what callers can pass, and the reference is stored without
 * copying.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorMonthIncome;
import java.util.ArrayList;
import java.util.List;

/**
 * 收入
 */
public class DoctorIncomeRespMsg extends BusinessResult {
	private ArrayList<DoctorMonthIncome> list;

	public ArrayList<DoctorMonthIncome> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorMonthIncome> list) {
		this.list = list;
	}
}
