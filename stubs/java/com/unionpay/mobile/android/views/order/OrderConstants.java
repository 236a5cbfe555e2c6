package com.unionpay.mobile.android.views.order;

/**
 * Stand-in for the UnionPay SDK's order view colours (the SDK is not available).
 */
public class OrderConstants {

	public static final int DEFAULT_COLOR = 0xff333333;
	public static final int HIGHLIGHT_COLOR = 0xffe02020;
}
