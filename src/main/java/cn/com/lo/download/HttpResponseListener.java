/*
 * Called with each request's response, or a response carrying an error status.
 */
package cn.com.lo.download;

/**
 * @see HttpRequest
 */
public interface HttpResponseListener {
	public void onHttpResponse(com.nostra13.universalimageloader.core.HttpResponse httpResponse);
}
