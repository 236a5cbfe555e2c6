package com.c.a.a.d;

/**
 * Stand-in for the WeChat open SDK's BaseReq (renamed com.c.a.a.d.a_2 in this code).
 * The WeChat SDK is not available here; see com.c.a.a.g.c.
 */
public abstract class a_2 {
}
