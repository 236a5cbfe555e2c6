package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

/**
 * 收入
 */
public class DoctorIncomeReqMsg extends BusinessInfors {
}
