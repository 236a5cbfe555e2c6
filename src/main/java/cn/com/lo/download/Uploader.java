/*
 * Uploads a file as one multipart/form-data POST on a background pool with a single worker.
 * upload() wraps the work in a FutureTask, and the worker runs the whole path. buildRequest()
 * builds the headers and body, the listener may swap the request, and a DownloadTask is created,
 * cached through a soft reference and started. Any exception or cancellation along that path
 * reaches the FutureTask's done(), which turns it into listener.onFailed(). The rejection handler
 * joins the same path by cancelling tasks the pool refuses.
 */
package cn.com.lo.download;

import cn.com.lo.util.Logger;
import cn.com.lo.util.PriorityThreadFactory;
import cn.com.lo.util.TrackingThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Uploader {
    /**
     * Boundary alphabet of 64 characters: dash, underscore, ten digits, 26 lowercase and 26
     * uppercase letters. random.nextInt(length) therefore picks indexes 0 to 63.
     */
    private static char[] BOUNDARY_CHARS = new char[] { '-', '_', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
    /**
     * Instance log tag, also read by the anonymous rejection handlers and the FutureTask
     * callbacks.
     */
    final String TAG = Uploader.class.getSimpleName();


    /**
     * Holds the latest DownloadTask only through a SoftReference, so the garbage collector may
     * clear it under memory pressure. Every upload overwrites the same key, and the write happens
     * on the upload worker thread, not the caller's.
     */
    private HashMap<Integer, SoftReference<DownloadTask>> taskCache;
    /**
     * Runs the FutureTasks built in upload(). Its factory prefix "ExecutorUpload" makes
     * PriorityThreadFactory run the worker at the default thread priority.
     */
    private final ThreadPoolExecutor uploadExecutor;

    {
        // The queue is unbounded, so rejection happens only after shutdown. The handler then
        // cancels the FutureTask, and done() below still reports onFailed to the
        // listener.
        uploadExecutor = new TrackingThreadPool(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("ExecutorUpload"), new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // Only FutureTasks can be cancelled; any other refused Runnable is just
                        // logged and never runs.
                        if (r instanceof FutureTask) {
                            ((FutureTask<?>) r).cancel(true);
                        }
                        Logger.error(TAG, "mExecutorUpload.rejectedExecution.r = " + r);
                    }
                });

        // The following two pools are created but never kept or used.
        new TrackingThreadPool(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("ExecutorDownload"), new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        if (r instanceof FutureTask) {
                            ((FutureTask<?>) r).cancel(true);
                        }
                        Logger.error(TAG, "mExecutorDownload.rejectedExecution.r = " + r);
                    }
                });

        new TrackingThreadPool(0, 3, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("ExecutorDownload"), new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        if (r instanceof FutureTask) {
                            ((FutureTask<?>) r).cancel(true);
                        }
                        Logger.error(TAG, "mExecutorDownload.rejectedExecution.r = " + r);
                    }
                });

        taskCache = new HashMap<Integer, SoftReference<DownloadTask>>();


    }

    /**
     * Returns at once. Building the request and starting the task happen later on the upload
     * worker, and failures reach the caller only through the listener, never as a thrown
     * exception.
     */
    public final void upload(final int resId, final int threadCount, final String url, final File file, final String fileName,
            final String contentType, final UploadListener listener) {

        // Captured for the anonymous Callable, where a bare this would mean the Callable itself.
        final Uploader uper = this;
        FutureTask<Void> uploadTask = new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                DownloadTask downloadTask = null;
                // Exceptions are logged and rethrown so the FutureTask stores them and done()
                // receives them wrapped in an ExecutionException.
                try {
                    HttpRequest request = uper.buildRequest(url, fileName, contentType, file);
                    // Whatever the listener returns is the request the DownloadTask uses, so it
                    // can add headers or replace the request entirely.
                    request = listener.getHttpRequest(request);
                    // the task id and cache key are always 1, whatever resId is
                    downloadTask = new DownloadTask(1, url, file.getAbsolutePath(), file.length(), threadCount, contentType, request, listener);
                    uper.taskCache.put(1, new SoftReference<DownloadTask>(downloadTask));
                    downloadTask.start();
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    throw e;
                }
                return null;
            }

        }) {
            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException e) {
                    Logger.warn(TAG, "upload.FutureTask.done.InterruptedException : " + e.getCause() + " " + e.getMessage());
                    listener.onFailed();
                } catch (ExecutionException e) {
                    Logger.warn(TAG, "upload.FutureTask.done.ExecutionException : " + e.getCause() + " " + e.getMessage());
                    listener.onFailed();
                } catch (CancellationException e) {
                    Logger.warn(TAG, "upload.FutureTask.done.CancellationException : " + e.getCause() + " " + e.getMessage());
                    listener.onFailed();
                }
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return super.cancel(mayInterruptIfRunning);
            }

            @Override
            public int hashCode() {
                // The task hashes like its File, whose hash comes from its path, so uploads of the
                // same path hash alike.
                return file.hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                return obj != null && hashCode() == obj.hashCode();
            }
        };
        uploadExecutor.execute(uploadTask);
    }


    /**
     * Builds the full POST in memory. With boundary B the body is "--B\r\n", the
     * Content-Disposition line with field name "file" and filename title, "Content-Type:
     * type\r\n\r\n", the raw bytes, then "\r\n--B--\r\n". The trailing dashes close the multipart.
     * The same B goes into the Content-Type header so the receiver can find the part.
     */
    private HttpRequest buildRequest(String url, String title, String type, File file) {

        HttpRequest httpRequest = new HttpRequest(url, HttpRequest.POST);
        StringBuffer boundaryBuffer = new StringBuffer();
        Random random = new Random();
        // A fresh 30-character boundary for every request, each character drawn from
        // BOUNDARY_CHARS; it is not checked against the file bytes.
        for (int i = 0; i < 30; i++) {
            boundaryBuffer.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        final String boundary = boundaryBuffer.toString();
        httpRequest.addHeader("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
        httpRequest.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpRequest.addHeader("Accept-Encoding", "gzip, deflate");
        httpRequest.addHeader("Charset", "utf-8");
        httpRequest.addHeader("Connection", "keep-alive");
        httpRequest.addHeader("Cache-Control", "no-cache");

        ByteArrayOutputStream boas = null;
        try {
            // These bytes become the part body. They are held in memory along with the copy in
            // boas and the array from toByteArray().
            final byte[] picture = android.support.v4.app.c.a(file);
            StringBuffer texts = new StringBuffer();
            texts.append("--").append(boundary).append("\r\n");
            texts.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(title).append("\"\r\n");
            texts.append("Content-Type: ").append(type).append("\r\n\r\n");

            boas = new ByteArrayOutputStream();
            // The part headers are encoded as UTF-8, so a non-ASCII title goes into the filename
            // as raw UTF-8 bytes.
            boas.write(texts.toString().getBytes("UTF-8"));
            boas.write(picture);
            // Clearing the buffer lets it be reused for the closing delimiter.
            texts.setLength(0);

            texts.append("\r\n--").append(boundary).append("--\r\n");
            boas.write(texts.toString().getBytes("UTF-8"));
            texts.setLength(0);

            boas.flush();
            httpRequest.setBody(boas.toByteArray());

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {

            if (boas != null) {
                try {
                    boas.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Timeouts are in milliseconds: 6 s to connect, 30 s to read.
        httpRequest.setConnectTimeout(6 * 1000);
        httpRequest.setReadTimeout(30 * 1000);
        return httpRequest;
    }

    /**
     * Callbacks for one upload. done() in upload() calls onFailed() on any failure, and
     * getHttpRequest() is the hook that may alter the request before the DownloadTask gets it.
     */
    public interface UploadListener extends TransferManager.DownloadListener {

        public void onStart(long totalFileLength);

        public void onProgressUpdate(long currentFileLength, long totalFileLength);

        public void onFailed();

        public void onSucceed(Object obj);

        public HttpRequest getHttpRequest(HttpRequest httpRequest);

        public void onHttpResponse(com.nostra13.universalimageloader.core.HttpResponse httpResponse);
    }
}
