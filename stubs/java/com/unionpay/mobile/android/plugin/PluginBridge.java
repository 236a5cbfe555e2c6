package com.unionpay.mobile.android.plugin;

/**
 * Stand-in for the UnionPay SDK's plugin bridge (the SDK is not available); a type only.
 */
public class PluginBridge {
}
