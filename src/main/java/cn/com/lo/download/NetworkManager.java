/*
 * Runs HttpRequests in the background, each wrapped as a RequestCallable inside a RequestTask on a
 * thread pool. The callable sends through the shared HttpClient only while the connected flag is
 * set. The task's done() then passes the response to the request's listener, re-enqueues the
 * request after a failure while retries remain, or reports an error status. The flag starts false,
 * so setNetworkConnected(true) must come before requests are really sent.
 */
package cn.com.lo.download;

import cn.com.lo.util.Logger;
import cn.com.lo.util.PriorityThreadFactory;
import cn.com.lo.util.TrackingThreadPool;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NetworkManager {
	private boolean networkConnected;
	private final HttpClient httpClient;
	private final TrackingThreadPool executor;

	public NetworkManager() {
		httpClient = new HttpClient();
		httpClient.setAcceptCharset("UTF-8");
		httpClient.setAcceptLanguage("zh");
		// The queue has no bound, so the 512 check in enqueue is what limits the backlog; a
		// rejected task is cancelled, which reports send-failed to its listener.
		executor =
				new TrackingThreadPool(3, 3, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
						new PriorityThreadFactory("ExecutorHttpRequest", Thread.MAX_PRIORITY),
						new RejectedExecutionHandler() {
							@Override
							public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
								if (r instanceof FutureTask<?>) {
									((FutureTask<?>) r).cancel(true);
								}
								Logger.warn("NetworkManager", "ExecutorHttpRequest.rejectedExecution.r = " + r);
							}
						});
		executor.allowCoreThreadTimeOut(true);
	}
	
	public final void setNetworkConnected(boolean connected) {
		this.networkConnected = connected;
		Logger.info("NetworkManager", "onNetworkChanged.mIsNetworkConnected = " + this.networkConnected);
	}
	
	public final void enqueue(HttpRequest request) {
		RequestTask httpRequestTask = new RequestTask(new RequestCallable(request));
		// Counts running plus waiting tasks. At 512 or more the request is refused at once, and
		// the queue-full status reaches the listener on the caller's thread.
		int size = executor.getActiveCount() + executor.getQueue().size();
		Logger.info("NetworkManager", "httpRequestCount = " + size);
		if (size >= 512) {
			httpRequestTask.reportStatus(ErrorCode.NC_REQUEST_QUEUE_FULLED.getCode());
		} else {
			executor.execute(httpRequestTask);
		}
	}
	
	final class RequestCallable implements Callable<com.nostra13.universalimageloader.core.HttpResponse> {
		private NetworkManager networkManager = NetworkManager.this;
		private final HttpRequest request;
		
		private RequestCallable(HttpRequest request) {
			this.request = request;
		}

		@Override
		public final com.nostra13.universalimageloader.core.HttpResponse call() throws Exception {
			com.nostra13.universalimageloader.core.HttpResponse httpResponse;
			// While disconnected, no attempt is counted and a response with the disconnected code
			// returns normally, so done() delivers it and no retry follows.
			if (networkManager.networkConnected) {
				request.tickRetryCount();
				httpResponse = networkManager.execute(request);
			} else {
				httpResponse =
						new com.nostra13.universalimageloader.core.HttpResponse(null,
								ErrorCode.NC_NETWORK_DISCONNECTED.getCode(), null);
			}
			return httpResponse;
		}
	}

	final class RequestTask extends FutureTask<com.nostra13.universalimageloader.core.HttpResponse> {
		private NetworkManager networkManager = NetworkManager.this;
		private final RequestCallable requestCallable;
		
		private RequestTask(Callable<com.nostra13.universalimageloader.core.HttpResponse> callable) {
			super(callable);
			requestCallable = (RequestCallable) callable;
		}
		
		@Override
		protected final void done() {
			try {
				com.nostra13.universalimageloader.core.HttpResponse httpResponse = get();
				if (httpResponse != null && !isCancelled()) {
					if (requestCallable.request.getOnHttpResponse() != null) {
						requestCallable.request.getOnHttpResponse().onHttpResponse(httpResponse);
					}
				}
			} catch (InterruptedException e) {//The thread was interrupted while waiting
				Logger.info("NetworkManager", "InterruptedException", e);
			} catch (ExecutionException e) {//if the underlying computation threw an exception
				Logger.info("NetworkManager", "ExecutionException", e);
				// A retry queues a new task for the same request, whose attempt count carries on.
				// Once retries run out, a timeout reports the timeout status and any other error
				// calls cancel, which reports send-failed even though the finished task is not
				// cancelled.
				if (requestCallable.request.isCanRetry()) {
					networkManager.enqueue(requestCallable.request);
				} else {
					if (e.getCause() instanceof SocketTimeoutException) {
						reportStatus(ErrorCode.NC_NETWORK_TIMEOUT.getCode());
					} else {
						cancel(true);
					}
				}
			} catch (CancellationException e) {//was cancelled
				Logger.info("NetworkManager", "CancellationException", e);
			}
		}
		
		@Override
		public final boolean cancel(boolean mayInterruptIfRunning) {
			// Reporting comes first, so every cancel, including those from the rejection handler
			// and destroy, gives the listener send-failed; if the task was still pending, done()
			// then only logs the CancellationException.
			reportStatus(ErrorCode.NC_REQUEST_SEND_FAILED.getCode());
			return super.cancel(mayInterruptIfRunning);
		}

		private void reportStatus(int nativeStatusCode) {
			Logger.debug("NetworkManager", "cancel.nativeStatusCode = " + nativeStatusCode + ", " + this);
			if (requestCallable.request.getOnHttpResponse() != null) {
				requestCallable.request.getOnHttpResponse().onHttpResponse(
						new com.nostra13.universalimageloader.core.HttpResponse(null, nativeStatusCode, null));
			}
		}

		@Override
		public final String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("HttpRequestTask [request = ").append(requestCallable.request);
			return buffer.append("]").toString();
		}
	}
	
	/**
	 * Sends on the caller's thread, skipping the connected check, the attempt count and the pool.
	 */
	public final com.nostra13.universalimageloader.core.HttpResponse execute(HttpRequest request) throws IOException {
		return httpClient.execute(request);
	}
	
	public final void destroy() {
		Logger.info("NetworkManager", "destroy");
		// shutdownNow stops the pool and returns the queued tasks. Each is cancelled so its
		// listener hears send-failed, and the cast holds because enqueue only submits RequestTask
		// objects.
		List<Runnable> list = executor.shutdownNow();
		Logger.warn("NetworkManager",
				new StringBuilder().append("shutdownNow.list.size() = ").append(list == null ? 0 : list.size()).toString());
		if (list != null) {
			for (Runnable r : list) {
				((FutureTask<?>) r).cancel(true);
			}
			list.clear();
		}
	}
}
