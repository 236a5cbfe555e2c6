package com.c.a.a.d;

/**
 * Stand-in for the WeChat open SDK's BaseResp (renamed com.c.a.a.d.b in this code):
 * field a = errCode, method a() = getType().
 */
public abstract class b {

	public int a;

	public abstract int a();
}
