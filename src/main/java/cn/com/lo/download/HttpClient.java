/*
 * Sends one HTTP request over HttpURLConnection and returns its status code, headers and either
 * the whole body or the still-open body stream. toUrl rebuilds the address from protocol, host,
 * port and path. execute then applies timeouts and headers, logs the request, writes any POST
 * body, reads and logs the reply, and closes whatever it does not hand on. The accept values are
 * shared by every call on an instance, so set them before sending.
 */
package cn.com.lo.download;

import android.text.TextUtils;

import cn.com.lo.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpClient {
	private String acceptCharset;
	private String acceptLanguage;
	private final String lineSeparator = System.getProperties().getProperty("line.separator");
	private int bufferSize = 8192;
	/**
	 * Used whenever the request's own connect timeout is 0; readTimeout below works the same way.
	 */
	private int connectTimeout = 10000;//10s
	private int readTimeout = 60000;//60s

	static {
		// the proxy instance is created but never used
		new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
	}
	
	public static URL toUrl(String url) throws MalformedURLException {
		URL mUrl = null;
		if (url != null) {
			url = url.trim();
			int position = url.indexOf("://");
			int position2 = url.indexOf("/", position + 3);
			if (position2 < 0) {
				position2 = url.length();
			}
			if (position > 0 && position2 > 0) {
				String protocol = url.substring(0, position);
				String host = url.substring(position + 3, position2);
				String file = url.substring(position2);
				int port = -1;
				// Only the text after the last colon is tried as a port. If it isn't a number, the
				// port stays -1 (the protocol default) and the colon stays in the host.
				if (host.contains(":")) {	//获取端口
					try {
						port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
						host = host.substring(0, host.lastIndexOf(':'));
					} catch (NumberFormatException ignore) {
					}
				}
				mUrl = new URL(protocol, host, port, file);
			}
		}
		if (mUrl == null) {
			mUrl = new URL(url);
		}
		return mUrl;
	}
	
	/**
	 * http.keepAlive is a process-wide system property, so this reaches every HttpURLConnection
	 * opened later in the app.
	 */
	public HttpClient() {
		System.setProperty("http.keepAlive", "false");
	}
	
	/**
	 * 设置 "Accept-Language" 属性，指定本地语言代码
	 */
	public final void setAcceptLanguage(String lang) {
		this.acceptLanguage = lang;
	}

	/**
	 * 设置 "Accept-Charset" 属性，表明客户端程序能够接受的字符集。
	 */
	public final void setAcceptCharset(String charset) {
		this.acceptCharset = charset;
	}
	
	/**
	 * Blocks the caller until the reply is read and returns for any status code; only I/O errors
	 * throw.
	 */
	public final com.nostra13.universalimageloader.core.HttpResponse execute(HttpRequest httpRequest) throws IOException {
		String method = httpRequest.getRequestMethod();
		byte[] bytes = null;
		URL url = toUrl(httpRequest.getUrl());
		HttpURLConnection conn = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		OutputStream os = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			int connectValue = httpRequest.getConnectTimeout();
			// A request value of 0 picks the client default, so a request cannot ask for an
			// unlimited timeout.
			conn.setConnectTimeout(connectValue == 0 ? connectTimeout : connectValue);
			int readValue = httpRequest.getReadTimeout();
			conn.setReadTimeout(readValue == 0 ? readTimeout : readValue);
			
			conn.setRequestMethod(method);//"GET"、"POST"
			conn.setDoInput(true);
			// only a POST request sends the body
			if (HttpRequest.POST.equals(conn.getRequestMethod())) {
				conn.setDoOutput(true);
				bytes = httpRequest.getBody();
				if (bytes != null && bytes.length > 0) {
					conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
				}
			}
			if (!TextUtils.isEmpty(acceptCharset)) {
				conn.setRequestProperty("Accept-Charset", acceptCharset);
			}
			if (!TextUtils.isEmpty(acceptLanguage)) {
				conn.setRequestProperty("Accept-Language", acceptLanguage);
			}

			// Set after the accept headers, so a request header of the same name replaces them.
			Map<String, String> headers = httpRequest.getHeaders();
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("send.url = ")
				.append(conn.getURL().toString())
				.append(", requestMethod = ")
				.append(conn.getRequestMethod())
				.append(", connectTimeout = ")
				.append(conn.getConnectTimeout())
				.append(", readTimeout = ")
				.append(conn.getReadTimeout());
			// Request properties can only be read before connecting, so this logging must stay
			// ahead of getOutputStream and getResponseCode.
			Map<String, List<String>> map = conn.getRequestProperties();
			if (!map.isEmpty()) {
				buffer.append(lineSeparator);
			}
			for (Map.Entry<String, List<String>> e : map.entrySet()) {
				buffer.append("    ");
				if (e.getKey() != null) {
					buffer.append(e.getKey()).append(": ");
				}
				for (String value : e.getValue()) {
					buffer.append(value);
				}
				buffer.append(lineSeparator);
			}
			if (bytes != null) {
				buffer.append(lineSeparator);
				// An unknown charset name throws UnsupportedEncodingException here, which is an
				// IOException, so the request fails before it is sent.
				buffer.append("bytes.length = " + android.support.v4.app.c.a(bytes.length)
						+ ", bytes = "
						+ (TextUtils.isEmpty(acceptCharset) ? new String(bytes) : new String(bytes,
								acceptCharset)));
			}
			Logger.info("HttpClient", buffer.toString());
			buffer.setLength(0);
			
			// bytes is set only in the POST branch, so only POST writes a body; an empty array is
			// written as zero bytes.
			if (bytes != null) {
				os = conn.getOutputStream();
				os.write(bytes);
				os.flush();
			}
			
			com.nostra13.universalimageloader.core.HttpResponse httpResponse = new com.nostra13.universalimageloader.core.HttpResponse();
			int responseCode = conn.getResponseCode();
			httpResponse.setStatusCode(responseCode);
			
			byte[] result = null;
			// At 400 and above, result stays null: the body is not read and a needStream request
			// gets no stream.
			if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
				input = conn.getInputStream();
				// For needStream requests the body is not read here; the stream is handed on below.
				if (!httpRequest.isNeedStream()) {
					output = new ByteArrayOutputStream();
					byte[] buf = new byte[bufferSize];
					while (true) {
						int rc = input.read(buf, 0, bufferSize);
						if (rc == -1)
							break;
						output.write(buf, 0, rc);
					}
					output.flush();
					result = output.toByteArray();
					httpResponse.setBody(result);
				}
			}

			// The null key holds the status line, hence the null checks when logging keys.
			Map<String, List<String>> headerFieldsMap = conn.getHeaderFields();
			StringBuffer responseBuffer = new StringBuffer();
			responseBuffer.append("send.responseCode = ")
				.append(responseCode)
				.append(", url = ")
				.append(conn.getURL().toString());
			
			if (!headerFieldsMap.isEmpty()) {
				responseBuffer.append(lineSeparator);
			}
			for (Map.Entry<String, List<String>> e : headerFieldsMap.entrySet()) {
				responseBuffer.append("    ");
				if (e.getKey() != null) {
					responseBuffer.append(e.getKey()).append(": ");
				}
				for (String value : e.getValue()) {
					responseBuffer.append(value);
				}
				responseBuffer.append(lineSeparator);
			}
			if (result != null) {
				responseBuffer.append(lineSeparator);
				String value = new String(result);
				// non-text content is not written to the log
				if (headerFieldsMap != null && headerFieldsMap.containsKey("Content-Type")) {
					List<String> contentTypeList = headerFieldsMap.get("Content-Type");
					for (String contentType : contentTypeList) {
						boolean flag = false;
						int length = 0;
						if (contentType != null) {
							flag = !contentType.startsWith("text/");
							length = contentType.length();
						}
						if (flag || contentType == null || length == 0) {
							value = "[..................]";
							break;
						}
					}
				}
				responseBuffer.append("result.length = " + android.support.v4.app.c.a(result.length) + ", result = "
						+ value);
			}
			Logger.info("HttpClient", responseBuffer.toString());
			responseBuffer.setLength(0);
			
			httpResponse.setHeaders(headerFieldsMap);
			if (httpRequest.isNeedStream() && input != null) {
				// Handed on open: the caller reads the body and closes the stream.
				httpResponse.setInputStream(input);
				// Clearing both keeps the finally block from closing the handed-on stream or
				// disconnecting.
				input = null;
				conn = null;
			}
			return httpResponse;
		} catch (IOException e) {
			throw e;
		} finally {//需要考虑异常之前的资源关闭
			if (os != null) {
				os.close();
			}
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
