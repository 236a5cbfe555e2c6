/*
 * Holds one nested callback interface through which a transfer reports its start, byte progress,
 * failure, success and raw HTTP response.
 */
package cn.com.lo.download;

/**
 * Transfer callbacks shared by DownloadTask and Uploader.
 */
public class TransferManager {

	public interface DownloadListener {
		void onStart(long totalFileLength);

		void onProgressUpdate(long currentFileLength, long totalFileLength);

		void onFailed();

		void onSucceed(Object obj);

		void onHttpResponse(com.nostra13.universalimageloader.core.HttpResponse httpResponse);
	}
}
