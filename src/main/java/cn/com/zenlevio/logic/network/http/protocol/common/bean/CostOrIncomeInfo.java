/*
 * Serializable record that pairs a user's uid, realName and head strings with two int counters,
 * consulationTimes and money; setters store values as given and no field is validated.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 消费收入排行
 */
public class CostOrIncomeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String realName;
	private String head;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null.
	 */
	private int consulationTimes;
	/**
	 * Plain int with no unit conversion or range check; a negative value passes through unchanged,
	 * and an unset one reads 0.
	 */
	private int money;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getConsulationTimes() {
		return consulationTimes;
	}

	public void setConsulationTimes(int consulationTimes) {
		this.consulationTimes = consulationTimes;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
