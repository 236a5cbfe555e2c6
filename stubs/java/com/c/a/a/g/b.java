package com.c.a.a.g;

/**
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (renamed com.c.a.a.g.b in this code).
 */
public interface b {

	void onReq(com.c.a.a.d.a_2 req);

	void onResp(com.c.a.a.d.b resp);
}
