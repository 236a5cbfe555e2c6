package com.c.a.a.f;

/**
 * Stand-in for the WeChat open SDK's PayReq (renamed com.c.a.a.f.a_2 in this code):
 * a..g = appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign.
 */
public class a_2 extends com.c.a.a.d.a_2 {

	public String a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
}
