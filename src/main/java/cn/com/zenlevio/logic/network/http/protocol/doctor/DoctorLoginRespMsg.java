/*
 * Response message extending BusinessResult that returns a token string, a key string and a
 * DoctorBaseInfo object.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.doctor.bean.DoctorBaseInfo;

/**
 * 医生登录
 */
public class DoctorLoginRespMsg extends BusinessResult {
	/**
	 * token and key are plain strings stored as set, with no expiry or format handling here; each
	 * stays null if never set.
	 */
	private String token;
	private String key;
	private DoctorBaseInfo info;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public DoctorBaseInfo getInfo() {
		return info;
	}

	public void setInfo(DoctorBaseInfo info) {
		this.info = info;
	}
}
