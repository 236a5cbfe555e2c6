/*
 * Carries image references for a liver-related response: two single String fields and one String
 * array, all null until set.
 */
package cn.com.zenlevio.logic.network.http.protocol.common;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

public class CommonLiverImageModeResp extends BusinessResult {
	private String yiganliuxiangImg;
	private String shenghuajianchaImg;
	/**
	 * The only multi-valued field; the getter hands back the stored array itself, so changes made
	 * through it alter this object.
	 */
	private String []ganbingbchaoImg;

	public String getYiganliuxiangImg() {
		return yiganliuxiangImg;
	}

	public void setYiganliuxiangImg(String yiganliuxiangImg) {
		this.yiganliuxiangImg = yiganliuxiangImg;
	}

	public String getShenghuajianchaImg() {
		return shenghuajianchaImg;
	}

	public void setShenghuajianchaImg(String shenghuajianchaImg) {
		this.shenghuajianchaImg = shenghuajianchaImg;
	}

	public String[] getGanbingbchaoImg() {
		return ganbingbchaoImg;
	}

	public void setGanbingbchaoImg(String[] ganbingbchaoImg) {
		this.ganbingbchaoImg = ganbingbchaoImg;
	}

}
