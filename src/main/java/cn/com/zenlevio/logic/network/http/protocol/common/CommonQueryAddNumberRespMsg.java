/*
 * Returns the clinic opening times, the common and expert fees, and the clinic place for an
 * add-number query. All four fields start null, so reading an unset fee as an int throws
 * NullPointerException.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;

import java.util.List;

/**
 * 
 * @Description 加号项目查询时间费用
 */
public class CommonQueryAddNumberRespMsg extends BusinessResult{
	private List<ClinicTimeInfo> clinicOpenTimes;
	/**
	 * Both fees are whole Integer values with no fraction part.
	 */
	private Integer commonFee;
	private Integer expertFee;
	private String clinicPlace;

	public List<ClinicTimeInfo> getClinicOpenTimes() {
		return clinicOpenTimes;
	}
	public void setClinicOpenTimes(List<ClinicTimeInfo> clinicOpenTimes) {
		this.clinicOpenTimes = clinicOpenTimes;
	}
	public Integer getCommonFee() {
		return commonFee;
	}
	public void setCommonFee(Integer commonFee) {
		this.commonFee = commonFee;
	}
	public Integer getExpertFee() {
		return expertFee;
	}
	public void setExpertFee(Integer expertFee) {
		this.expertFee = expertFee;
	}
	public String getClinicPlace() {
		return clinicPlace;
	}
	public void setClinicPlace(String clinicPlace) {
		this.clinicPlace = clinicPlace;
	}
	
}
