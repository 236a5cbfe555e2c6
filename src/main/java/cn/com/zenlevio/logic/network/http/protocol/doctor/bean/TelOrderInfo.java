/*
 * Serializable type with no fields or methods beyond its serialization version.
 */
package cn.com.zenlevio.logic.network.http.protocol.doctor.bean;

import java.io.Serializable;

/**
 * 电话预约
 */
public class TelOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

}
