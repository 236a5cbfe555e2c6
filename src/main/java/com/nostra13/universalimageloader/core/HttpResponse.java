package com.nostra13.universalimageloader.core;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's HTTP response (not part of the image loader): status code, headers and body, or for a
 * needStream request the open body stream.
 */
public class HttpResponse {
	private byte[] body;
	private int code;
	private Map<String, List<String>> headers;
	private InputStream inputStream;

	public HttpResponse() {
	}

	public HttpResponse(byte[] body, int code, Map<String, List<String>> headers) {
		this.body = body;
		this.code = code;
		setHeaders(headers);
	}

	public void setStatusCode(int code) {
		this.code = code;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/**
	 * Header names are matched ignoring case, as Android's HttpURLConnection does; the status line
	 * (null name) is left out.
	 */
	public void setHeaders(Map<String, List<String>> headers) {
		if (headers == null) {
			this.headers = null;
			return;
		}
		this.headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (e.getKey() != null) {
				this.headers.put(e.getKey(), e.getValue());
			}
		}
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public int getStatusCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
