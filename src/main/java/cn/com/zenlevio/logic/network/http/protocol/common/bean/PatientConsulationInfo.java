/*
 * Holds one consulation record as serializable int values for type, price and satisfaction plus a
 * time string, with plain accessors.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

public class PatientConsulationInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int consulationType = 0;			//会诊类型
	/**
	 * A primitive defaulting to 0, so an unset price cannot be told apart from a price of zero.
	 */
	private int price = 0;						//金额
	private int satisfyType = 0;				//满意度
	/**
	 * The only field that starts null; its text format is not checked.
	 */
	private String time = null;
	
	public int getConsulationType() {
		return consulationType;
	}
	public void setConsulationType(int consulationType) {
		this.consulationType = consulationType;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getSatisfyType() {
		return satisfyType;
	}
	public void setSatisfyType(int satisfyType) {
		this.satisfyType = satisfyType;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
