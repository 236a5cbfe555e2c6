package com.unionpay.mobile.android.model;

/**
 * Stand-in for the UnionPay SDK's order list item (the SDK is not available); a type only.
 */
public class ListItem {
}
