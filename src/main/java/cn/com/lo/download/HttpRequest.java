/*
 * Carries one request's URL, method, body, headers, timeouts, retry limit and listener for
 * NetworkManager and HttpClient to read. The attempt count lives on the request, so a re-enqueued
 * request keeps counting.
 */
package cn.com.lo.download;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
	/**
	 * Method and charset names, assigned in the static block at the end.
	 */
	public static String GET, POST, CHARSET_UTF8, CHARSET_GBK, CHARSET_BIG5;
	private HttpResponseListener onHttpResponse;
	private String requestMethod;
	/**
	 * retryCount is the attempt limit and retryCountFlag the attempts made. Both start at 0, so
	 * nothing is retried until setRetryCount is called. A timeout of 0 means the client default.
	 */
	private int retryCount, retryCountFlag, connectTimeout, readTimeout;
	private Map<String, String> headers;
	private byte[] body;
	private String url;
	/**
	 * When set, HttpClient leaves the body unread and returns the open stream for the caller to
	 * close.
	 */
	private boolean needStream;

	public boolean isNeedStream() {
		return needStream;
	}

	public void setNeedStream(boolean needStream) {
		this.needStream = needStream;
	}

	public HttpRequest(String url, String requestMethod) {
		this.url = url;
		this.requestMethod = requestMethod;
	}

	public HttpRequest(String url, String requestMethod, byte[] body) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.body = body;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpRequest [url=").append(url).append(", requestMethod=").append(requestMethod)
				.append(", headers=").append(headers).append(", connectTimeout=").append(connectTimeout)
				.append(", readTimeout=").append(readTimeout).append(", isCanRetry=").append(isCanRetry())
				.append(", body=").append(android.support.v4.app.c.a(body == null ? 0 : body.length))
				.append(", onHttpResponse=").append(onHttpResponse).append("]");
		return builder.toString();
	}

	public HttpRequest(String url, String requestMethod, HttpResponseListener onHttpResponse) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.onHttpResponse = onHttpResponse;
		retryCountFlag = 0;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getRequestMethod() {
		return requestMethod;
	}
	
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}
	
	public Map<String, String> getHeaders() {
		return headers;
	}
	
	/**
	 * A null key is ignored and a repeated key replaces the old value. The map is made on the
	 * first header, so getHeaders returns null until then.
	 */
	public void addHeader(String key, String value) {
		if (key != null) {
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			headers.put(key, value);
		}
	}
	
	public byte[] getBody() {
		return body;
	}
	
	public void setBody(byte[] body) {
		this.body = body;
	}
	
	public void setOnHttpResponse(HttpResponseListener onHttpResponse) {
		this.onHttpResponse = onHttpResponse;
	}
	
	public HttpResponseListener getOnHttpResponse() {
		return onHttpResponse;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public void tickRetryCount() {
		this.retryCountFlag++;
	}
	
	/**
	 * With setRetryCount(2), the first attempt ticks to 1 and 1 < 2 allows a retry; the second
	 * ticks to 2 and stops, so two attempts in all.
	 */
	public boolean isCanRetry() {
		return this.retryCountFlag < retryCount;
	}
	
	static {
		GET = "GET";
		POST = "POST";
		CHARSET_UTF8 = "UTF-8";
		CHARSET_GBK = "GBK";
		CHARSET_BIG5 = "BIG5";
	}
}
