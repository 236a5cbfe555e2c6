package com.unionpay.mobile.android.hce.service;

/**
 * Stand-in for the UnionPay SDK's HCE service type (the SDK is not available); a type only.
 */
public interface HceService {
}
