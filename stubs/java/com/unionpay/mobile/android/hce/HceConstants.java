package com.unionpay.mobile.android.hce;

/**
 * Stand-in for the UnionPay SDK's HCE card type constants (the SDK is not available);
 * only what the model classes in the tree read.
 */
public class HceConstants {

	public static final String FIRST_TYPE_CODE = "01";
	public static final String SECOND_TYPE_CODE = "02";
	public static final String THIRD_TYPE_CODE = "03";
	public static final String FOURTH_TYPE_CODE = "04";

	public static final String FIRST_CARD_TYPE = "debit";
	public static final String SECOND_CARD_TYPE = "credit";
	public static final String THIRD_CARD_TYPE = "quasi-credit";
	public static final String FOURTH_CARD_TYPE = "prepaid";
}
