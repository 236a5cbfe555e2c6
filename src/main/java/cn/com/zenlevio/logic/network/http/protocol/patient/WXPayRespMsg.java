/*
 * Payment reply over BusinessResult holding seven strings: appid, partnerid, prepayid, ext,
 * noncestr, timestamp and sign. Every value, timestamp included, is stored and returned as a
 * String with no parsing, trimming or checks, so any conversion belongs to the code that reads
 * them.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 微信支付
 */
public class WXPayRespMsg extends BusinessResult {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String ext;
	private String noncestr;
	/**
	 * timestamp is a String, not a number, so it comes back exactly as it was set.
	 */
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
