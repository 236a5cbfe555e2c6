/*
 * Serializable type that declares no fields or methods beyond its serialization version.
 */
package cn.com.zenlevio.logic.network.http.protocol.common.bean;

import java.io.Serializable;

/**
 * 电话咨询时间段
 */
public class TelTimeUnitInfo implements Serializable {
	private static final long serialVersionUID = 1L;

}
