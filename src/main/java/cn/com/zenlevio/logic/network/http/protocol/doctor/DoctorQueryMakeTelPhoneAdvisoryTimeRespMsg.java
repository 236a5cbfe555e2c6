/*
 * Response message extending BusinessResult that returns an ArrayList of TelOrderInfo named
 * orders, stored by reference, so an empty list and a null list reach callers as distinct
 * outcomes.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.TelOrderInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询电话预约
 */
public class DoctorQueryMakeTelPhoneAdvisoryTimeRespMsg extends BusinessResult {
	private ArrayList<TelOrderInfo> orders;

	public ArrayList<TelOrderInfo> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<TelOrderInfo> orders) {
		this.orders = orders;
	}
}
