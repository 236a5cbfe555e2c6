package cn.com.lorravel.patient.wxapi;

import cn.com.brisarex.activity.WXPayEntrySupportActivity;

/**
 * 微信支付结果返回事件
 */
public class WXPayEntryActivity extends WXPayEntrySupportActivity {}
