/*
 * Converts each HTTP reply into an instance of the concrete result type R and hands it to
 * onServerResponse. R is found by reflection on the subclass's generic superclass, created through
 * its no-arg constructor, and filled from the JSON body, after which the response headers override
 * code and msg. Non-200 replies and parse failures still yield an R that carries an error code. A
 * code of "101" also broadcasts a re-login request before the callback runs.
 */
package cn.com.zenlevio.logic.network.http.handle.impl;

import android.content.Intent;

import cn.com.lo.application.LoApplication;
import cn.com.lo.download.HttpResponseListener;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.RespMessageHead;
import cn.com.zenlevio.logic.network.http.utils.ServerUtil;

import com.nostra13.universalimageloader.core.HttpResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

/**
 * Turns each HTTP response, or transport failure, into exactly one call of onServerResponse with
 * an R whose code is "0" on success, the server's code, or the failure's code.
 */
public abstract class ServerResponse<R extends BusinessResult> implements HttpResponseListener {
	private static final String TAG = ServerResponse.class.getSimpleName();

	protected LoApplication application;

	public ServerResponse(LoApplication application) {
		this.application = application;
	}

	public abstract void onServerResponse(R r);

	@Override
	public void onHttpResponse(HttpResponse httpResponse) {
		Class<R> clazz = resultClass();
		R r = null;
		try {
			if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
				if (httpResponse.getBody() != null && httpResponse.getBody().length > 0) {
					r = ServerUtil.fromJson(new String(ServerUtil.readBody(httpResponse.getBody()), "UTF-8"), clazz);
				}
				// An empty or null body, or JSON that parses to null, still yields a blank R, so
				// the headers can set its code.
				if (r == null) {
					r = clazz.newInstance();
				}
				if (httpResponse.getHeaders() != null) {
					RespMessageHead head = ServerUtil.readHeader(httpResponse.getHeaders());
					if (head.getRes() != null) {
						r.setCode(head.getRes());
					}
					if (head.getMsg() != null) {
						r.setMsg(head.getMsg());
					}
				}
			} else {
				r = clazz.newInstance();
				r.setCode(String.valueOf(httpResponse.getStatusCode()));
				// A negative status marks a transport failure rather than a server reply: status
				// -1 becomes code "-1" with the connection-failure message.
				r.setMsg(httpResponse.getStatusCode() < 0 ? "网络连接失败" : "服务器错误");
			}
		} catch (Exception e) {
			Logger.error(TAG, "onHttpResponse", e);
			try {
				r = clazz.newInstance();
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			// Any exception during parsing, including while reading the body, discards partial
			// data and reports code "1".
			r.setCode("1");
			r.setMsg("数据解析失败");
		}
		// 101 表示需要重新登录（服务器不认这个 token）
		if ("101".equals(r.getCode())) {
			application.sendBroadcast(new Intent(IntentExtras.actionTryLogin));
		}
		try {
			onServerResponse(r);
		} catch (RuntimeException e) {
			Logger.error(TAG, "onServerResponse", e);
		}
	}

	/**
	 * Walks up from the runtime class until it reaches a parameterized ServerResponse. For
	 * TelResponse extends ServerResponse<CommonServiceTelRespMsg> it returns
	 * CommonServiceTelRespMsg.class. An argument like Foo<Bar> yields Foo.class. A hierarchy with
	 * no such parameterization falls back to BusinessResult.class.
	 */
	@SuppressWarnings("unchecked")
	private Class<R> resultClass() {
		Class<?> c = getClass();
		while (c != null) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ServerResponse.class) {
				Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
				if (arg instanceof ParameterizedType) {
					arg = ((ParameterizedType) arg).getRawType();
				}
				return (Class<R>) arg;
			}
			c = c.getSuperclass();
		}
		return (Class<R>) BusinessResult.class;
	}
}
