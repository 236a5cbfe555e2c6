/*
 * Runs one HTTP transfer on one of two shared five-thread pools: either a download written block
 * by block into a '.temp' file that is renamed to the save path on success, or an upload of the
 * request body whose reply goes to the listener. start() cuts the file into 64 KiB blocks,
 * restores earlier per-block progress from a '.lck' file next to the save path, and queues a
 * single DownloadThread or UploadThread. Progress lives in blockProgress, which holds one decimal
 * byte count per block, and in the static finishedBlocks/totalBlocks maps keyed by task id, which
 * the worker compares to decide when the file is complete. Transfers end through finish(), whose
 * body runs at most once per start(). Success deletes the lock file and renames the temp file;
 * failure writes the block counts back to the lock file so a later start() can resume.
 */
package cn.com.lo.download;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.view.LoAlertDialog;
import com.nostra13.universalimageloader.core.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DownloadTask {

    /**
     * 任务类型：下载
     */
    private static int TYPE_DOWNLOAD = 1;

    /**
     * 任务类型：上传
     */
    public static int TYPE_UPLOAD = 2;
    /**
     * 下载线程池
     */
    private static ExecutorService downloadPool;
    /**
     * 上传线程池
     */
    private static ExecutorService uploadPool;

    /**
     * 完成次数
     */
    public static HashMap<Integer, Integer> finishedBlocks = new HashMap<Integer, Integer>();

    /**
     * 总任务数
     */
    private static HashMap<Integer, Integer> totalBlocks = new HashMap<Integer, Integer>();

    /**
     * 分块大小
     */
    private long blockSize = 64L * 1024L;
    /**
     * 已下载量
     */
    private final AtomicLong downloaded = new AtomicLong(0L);
    /**
     * 已下载的最大量（考虑断点续传的情况）
     */
    private long maxDownloaded = 0L;

    /**
     * 任务类型
     */
    private int type = 0;

    /**
     * 任务标识
     */
    public String label = null;

    /**
     * 是否取消
     */
    private boolean cancelled = false;

    /**
     * 重试次数
     */
    public int retryCount = 3;

    /**
     * 完成个数
     */
    public int completedThreads = 0;

    /**
     * 是否完成
     */
    public boolean finished = false;

    /**
     * 文件后缀
     */
    private String tempSuffix = ".temp";

    /**
     * 文件是否404
     */
    private boolean notFound = false;

    /**
     * 分配任务ID
     */
    public int taskId;

    /**
     * 下载路径
     */
    private final String downloadUrl;

    /**
     * 保存路径
     */
    private final String savePath;

    /**
     * 锁定文件
     */
    private File lockFile;

    /**
     * 任务数
     */
    private int blockNumber;

    /**
     * 文件大小
     */
    private long fileLength;

    /**
     * 线程数
     */
    private int threadCount;

    /**
     * 进度条信息（实际下载大小）
     */
    private String[] blockProgress;

    /**
     * May be null for downloads: on that path its only use is onFailed in start()'s catch, which
     * checks for null. Upload tasks must be given one, because the upload path calls onStart,
     * onProgressUpdate, onSucceed, onFailed and onHttpResponse without a check.
     */
    private TransferManager.DownloadListener listener;

    /**
     * 保存的进度
     */
    private String[] savedProgress;

    private boolean paused = false;

    /**
     * Template for the transfer: downloads copy its method, headers and timeouts onto each block
     * request, and uploads send it as it is, body included.
     */
    public HttpRequest request;

    /**
     * 服务器返回的内容
     */
    private String resultBody;

    /**
     * 构造方法
     *
     * @param taskId
     * @param downloadUrl
     * @param savePath
     * @param fileLength
     * @param type
     * @param label
     * @param request
     * @param listener
     */
    public DownloadTask(int taskId, String downloadUrl, String savePath, long fileLength, int type, String label, HttpRequest request, TransferManager.DownloadListener listener) {
        // The private constructor takes the type before the size, so the arguments are reordered
        // here.
        this(taskId, downloadUrl, savePath, type, fileLength, request);

        this.listener = listener;
        this.type = type;
        this.label = label;
    }

    /**
     * 构造方法
     *
     * @param taskId
     * @param downloadUrl
     * @param savePath
     * @param type
     * @param fileSize
     * @param request
     */
    private DownloadTask(int taskId, String downloadUrl, String savePath, int type, long fileSize, HttpRequest request) {
        this.taskId = taskId;
        this.type = type;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.fileLength = fileSize;
        this.request = request;

        // Both pools are static and are created on the first construction, so all tasks in the
        // process share them; a fixed pool of five runs at most five transfers of each kind at
        // once and queues the rest.
        if (downloadPool == null) {
            /**
             * 固定数运行的线程池
             */
            downloadPool = Executors.newFixedThreadPool(5);
        }

        if (uploadPool == null) {
            /**
             * 固定数运行的线程池
             */
            uploadPool = Executors.newFixedThreadPool(5);
        }
    }

    /**
     * 开始任务
     */
    public final void start() {
        // Reset so that a task which failed or finished can be started again; finish() only acts
        // while finished is false.
        cancelled = false;
        finished = false;
        //文件大小为0的下载任务不处理
        if (this.fileLength == 0 && this.type == TYPE_DOWNLOAD) {
            // A zero-length download returns here without any listener call; uploads go on even
            // with a zero length.
            return;
        }
        //---日志---
        Logger.log("doload", "下载文件" + this.downloadUrl + ",保存路径=" + this.savePath);
        try {
            File file;
            // Uploads read the save path itself; downloads write to the path plus '.temp' until
            // finish(true) renames it.
            if (this.type == TYPE_UPLOAD) {
                file = new File(this.savePath);
            } else {
                file = new File(this.savePath + this.tempSuffix);
            }
            lockFile = new File(this.savePath + ".lck");
            // The lock file holds the comma-separated per-block counts; one that exists but can't
            // be written ends the start in the catch below, which reports onFailed.
            if (lockFile.exists() && !lockFile.canWrite()) {
                throw new Exception("文件被锁住，或许已经在下载中了");
            }
            //保存到文件夹
            File fileDir = file.getParentFile();
            // The result of mkdirs is not checked here; the canWrite test below stops the start
            // when the directory still doesn't exist.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                //---日志---
                Logger.log("doload", "创建目录=" + fileDir.getAbsolutePath());
            }
            if (!fileDir.canWrite()) {
                throw new Exception("保存目录不可写");
            }
            Logger.log("doload", "下载文件的大小:" + fileLength);
            if (fileLength > 0) {
                // Ceiling division into 64 KiB blocks: 200000 bytes gives 200000 / 65536 = 3 with
                // a remainder of 3392, so 4 blocks, the last covering bytes 196608 to 200000.
                blockNumber = (int) (fileLength / blockSize);
                // 控制数量
                if (fileLength % blockSize > 0) {
                    blockNumber++;
                }
            } else {
                // 一个线程
                blockNumber = 1;
            }
            // One worker runs all blocks in order; threadCount is the block count and the number
            // of block completions needed for success.
            threadCount = blockNumber; //需要开启的线程数
            // The counters are static and keyed by task id, so they are guarded by the class lock;
            // two live tasks with the same id would share and overwrite one entry.
            synchronized (DownloadTask.class) {
                finishedBlocks.put(taskId, 0);
                totalBlocks.put(taskId, threadCount);
            }

            // threadCount must be set first, because new or reset progress arrays are sized by it.
            prepareFile(file);

            //如果是上传
            File uploadFile = null;
            if (this.type == TYPE_UPLOAD) {
                uploadFile = new File(this.savePath);
            }

            // Resume point: blocks before this index count as complete. Stored counts
            // 65536,65536,1200,0 sum to 132272, and 132272 / 65536 = 2, so work restarts in block
            // 2 at its stored offset of 1200.
            int startBlock = (int) (downloaded.longValue() / blockSize);
            synchronized (DownloadTask.class) {
                finishedBlocks.put(taskId, startBlock);
            }
            // Seeded with the same count so that the already-complete branch in DownloadThread
            // counts up from the resume point.
            completedThreads = startBlock;
            if (this.type == TYPE_DOWNLOAD) {
                // endBlock is the block count, so the worker runs from startBlock through the last
                // block.
                DownloadThread dt = new DownloadThread(startBlock, threadCount, type);
                downloadPool.execute(dt);
            } else if (this.type == TYPE_UPLOAD) {
                //开始uploading
                listener.onStart(taskId);
                UploadThread ut = new UploadThread(startBlock, threadCount, uploadFile);
                uploadPool.execute(ut);
            }
        } catch (Exception ex) {
            // finish() is not called on this path, so the lock file and any map entries already
            // put are left as they are; the listener hears of the failure once.
            ex.printStackTrace();
            if (this.type == TYPE_DOWNLOAD) {
                //---日志---
                Logger.log("doload", "downloadOrUpdownload下载失败回调-----" + taskId + "------------" + savePath);
            } else {
                //---日志---
                Logger.log("doload", "downloadOrUpdownload上传失败回调-----" + taskId + "------------" + savePath);
            }
            //---回调---error
            if (listener != null)
                listener.onFailed();
        }
        Logger.log("doload", "方法走完-------threads" + threadCount + "-----" + taskId + "------------" + savePath);
    }

    /**
     * 停止任务
     *
     * @param success
     */
    private synchronized void finish(boolean success) {
        // Guard so that repeated calls act once: finish is synchronized on the task, and the
        // worker and parseResponse can both reach it for the same failure.
        if (!finished) {
            finished = true;
            synchronized (DownloadTask.class) {
                // With the entries gone, the worker's later lookups return null, which skips its
                // completion check.
                finishedBlocks.remove(taskId);
                totalBlocks.remove(taskId);
            }
            // onFailed is called here only for uploads. A download that fails after its start
            // reaches the listener only through the logs.
            if (!success) {
                // Setting cancelled stops the worker's loops at their next check; the next start()
                // clears it.
                cancelled = true;
                finished = true;

                if (this.type == DownloadTask.TYPE_DOWNLOAD) {
                    Logger.log("doload", "下载失败回调-----" + taskId + "------------" + savePath);
                    if (notFound) {

                    } else {
                    }
                } else {
                    Logger.log("doload", "上传失败回调-----" + taskId + "------------" + savePath);
                    //after cancelled, feedback
                    listener.onFailed();
                }

                //保存断点数据
                StringBuffer sb = new StringBuffer();
                // Saves one entry per block, joined by commas, for example 65536,65536,1200,0,
                // which loadProgress reads back on the next start().
                for (int i = 0; i < threadCount; i++) {
                    sb.append(blockProgress[i] + ",");
                }
                // Drops the trailing comma before the string and the lock file are passed on.
                if (sb.length() > 0) {
                    android.support.v4.app.c.a(lockFile, sb.substring(0, sb.length() - 1), false);
                }
                // A failure keeps both the lock file and the '.temp' file, so the next start()
                // resumes from the saved counts.
                return;
            }
            Logger.log("doload", "删除进度文件:" + lockFile.getAbsolutePath());
            // Success path: the progress record is no longer needed, so a later start() of this
            // path begins from zero.
            lockFile.delete();
            //换文件名
            if (this.type != TYPE_UPLOAD) {
                File downFile = new File(savePath + tempSuffix);
                Logger.log("doload", "1换文件名:" + downFile.getAbsolutePath());
                downFile.renameTo(new File(savePath));
                Logger.log("doload", "2换文件名:" + downFile.getAbsolutePath() + "/n" + savePath);
            }
            // A successful download makes no listener call; only uploads get onSucceed, with the
            // reply body that UploadThread stored.
            if (this.type == DownloadTask.TYPE_DOWNLOAD) {
                //---Log---
                Logger.log("doload", "下载成功回调-----" + taskId + "------------" + savePath);
                new StringBuilder(String.valueOf(taskId));
            } else {
                //---Log---
                Logger.log("doload", "上传成功回调-----" + taskId + "------------" + savePath);
                //---回调---success
                listener.onSucceed(resultBody);
            }
        }
    }

    /**
     * 准备文件
     *
     * @param file
     * @throws Exception
     * @throws IOException
     */
    private void prepareFile(File file) throws Exception, IOException {
        // For downloads this is the '.temp' file and for uploads the file being sent; an existing
        // one must be writable.
        if (file.exists()) {
            if (!file.canWrite()) {
                throw new Exception("保存文件不可写,无法继续下载");
            }
            Logger.log("doload", "检查之前下载的文件");
            // Progress is restored only when both the data file and the lock file exist.
            if (lockFile.exists()) {
                Logger.log("doload", "加载之前下载进度");
                loadProgress();
            } else {
                lockFile.createNewFile();
                // A blockProgress kept from an earlier start() of this same task is reused; only a
                // first start fills it with zeros, one per block.
                if (blockProgress == null) {
                    blockProgress = new String[threadCount];
                    for (int i = 0; i < threadCount; i++) {
                        blockProgress[i] = "0";
                    }
                }
            }
        } else {
            //文件不存在
            lockFile.createNewFile();
            if (blockProgress == null) {
                blockProgress = new String[threadCount];
                for (int i = 0; i < threadCount; i++) {
                    blockProgress[i] = "0";
                }
            }
        }
        //保存断点
        savedProgress = Arrays.copyOf(blockProgress, blockProgress.length);
    }

    /**
     * 加载之前保存的下载进度
     *
     * @throws Exception
     */
    private void loadProgress() throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Reads the whole lock file into memory before splitting it.
            fis = new FileInputStream(lockFile);
            byte[] buf = new byte[1024 * 4];
            int len = -1;
            while (-1 != (len = fis.read(buf))) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            // The total is rebuilt from the file alone, so a count held in memory from an earlier
            // run is discarded.
            downloaded.set(0L);
            // Decoded with the platform default charset. An empty file splits into one blank
            // entry, which the loop below turns into 0.
            blockProgress = bos.toString().split(",");
            StringBuffer sb = new StringBuffer();
            // Too few entries means the record doesn't match this block count, for example 3 saved
            // counts for a 4-block file: the lock file is recreated, every block restarts at 0,
            // and downloaded stays 0.
            if (blockProgress != null && blockProgress.length < threadCount) {
                lockFile.delete();
                lockFile.createNewFile();
                blockProgress = new String[threadCount];
                for (int j = 0; j < threadCount; j++) {
                    blockProgress[j] = "0";
                }
            } else {
                // Entries beyond threadCount are kept and summed too. A non-numeric entry makes
                // parseLong throw, and start() reports that as onFailed.
                for (int i = 0; i < blockProgress.length; i++) {
                    if (blockProgress[i] == null || "".equals(blockProgress[i])) {
                        blockProgress[i] = "0";
                    }
                    sb.append(blockProgress[i] + ",");
                    downloaded.addAndGet(Long.parseLong(blockProgress[i]));
                    Logger.log("doload", "已下载过的文件" + Long.parseLong(blockProgress[i]));
                }
            }
            Logger.log("doload", "之前的文件大小应该是:" + sb.toString() + "downloaded.longValue()  i = " + downloaded.longValue() / blockSize + ",% =" + downloaded.longValue() % blockSize);
        } finally {
            // Both streams are closed even when reading or parsing throws.
            bos.close();
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Runs in downloadPool and fetches blocks blockIndex to endBlock - 1 one after another. Each
     * block gets its own HTTP request and is written into the '.temp' file at that block's offset.
     */
    final class DownloadThread implements Runnable {
        /**
         * 当前任务
         */
        private DownloadTask task;
        /**
         * 起始块序号
         */
        private int blockIndex;
        /**
         * 结束块序号
         */
        private int endBlock = 0;

        /**
         * 尝试次数
         */
        private int tryTimes = 0;

        /**
         * 类型，1 下载，2 上传
         */
        private int mode = 1;

        /**
         * 构造方法
         *
         * @param blockIndex
         * @param endBlock
         * @param type
         * @throws Exception
         */
        public DownloadThread(int blockIndex, int endBlock, int type) throws Exception {
            task = DownloadTask.this;
            this.blockIndex = blockIndex;
            this.endBlock = endBlock;
            this.mode = type;
        }

        /**
         * TAG
         *
         * @return
         */
        private String threadTag() {
            return "DownloadThread-" + task.taskId + "=>";
        }

        /**
         * 启动线程
         */
        @Override
        public final void run() {
            // The catch below can step i back, so a failed block is tried again before the loop
            // moves on.
            for (int i = blockIndex; i < endBlock; ++i) {
                //取消后，终止，回调进度失败
                if (cancelled) {
                    Logger.log("CallBack", "onFailed");
                    // A cancel set by finish(false) elsewhere is seen here before the next block;
                    // finish() does nothing if it has already run.
                    finish(false);
                    finished = true;
                    return;
                }
                boolean needMoreDown = false;
                long blockBegin = 0L;
                // blockBegin is the absolute file offset where this block's missing bytes start:
                // block 2 with 1200 stored bytes starts at 2 * 65536 + 1200 = 132272.
                if (null == task.blockProgress[i]) {
                    blockBegin = i * task.blockSize;
                } else {
                    blockBegin = i * task.blockSize + Long.parseLong(task.blockProgress[i]);
                }

                //分块大小
                long blockEnd = (i + 1) * task.blockSize;
                //最后一块以文件大小为结束位置
                if (i == (endBlock - 1)) {
                    // For a 200000-byte file the last block, index 3, runs from 196608 to 200000,
                    // so it needs more data while its count is under 3392.
                    blockEnd = task.fileLength;
                    //判断是否需要下载
                    long currentSize = Long.valueOf(task.blockProgress[i]);
                    if (currentSize < (task.fileLength - i * task.blockSize)) {
                        needMoreDown = true;
                    } else if ( task.fileLength - blockBegin == 0) {
                        // A last block that is already full calls finish(true) here, then still
                        // falls into the complete-block branch below.
                        finish(true);
                    }
                } else {
                    //判断是否需要下载
                    long currentSize = Long.valueOf(task.blockProgress[i]);
                    if (currentSize < task.blockSize) {
                        needMoreDown = true;
                    }
                }
                if (!needMoreDown) {
                    //---log---
                    Logger.log("doload", "所有块已经下载完毕.Begin=" + blockBegin + ",End=" + blockEnd);
                    // A block whose count already reaches its size is counted as complete, and the
                    // loop ends at the break instead of going on to the next block.
                    task.completedThreads += 1;
                    synchronized (DownloadTask.class) {
                        finishedBlocks.put(taskId, task.completedThreads);
                    }
                    break;
                }
                //获取实际已经下载的位置
                long blockBegin2 = i * task.blockSize;
                long downSize = Long.parseLong(task.blockProgress[i]);
                try {
                    //计算下载位置
                    long blockBegin3 = blockBegin2 + downSize;
                    //---日志---
                    Logger.log("doload", threadTag() + "下载线程." + toString());
                    Logger.log("doload", threadTag() + ":定位文件位置.Pos=" + (blockBegin3 * 1L));
                    //---日志---
                    Logger.log("doload", threadTag() + ":开始下载.[ " + blockBegin3 + " - " + blockEnd + "]");
                    //设置请求范围，有起点和终点。
                    String POS = "";
                    // mode is the type that start() passed, which for this thread is the download
                    // type.
                    if (mode == 2) {
                        POS = task.downloadUrl;
                    } else {
                        // The range is appended after '&', so the download URL is expected to
                        // carry a query already; for block 2 above it reads &range=132272-196608.
                        POS = task.downloadUrl + "&range=" + blockBegin3 + "-" + blockEnd;
                    }
                    //配置request信息
                    HttpRequest request = null;
                    if (mode == 2) {
                        // Plain GET that asks for everything from the offset on through a Range
                        // header, with a 6 s connect and 30 s read timeout.
                        request = new HttpRequest(POS, HttpRequest.GET);
                        request.setUrl(POS);
                        //设置请求范围，有起点和终点。
                        if (false) {
                            request.addHeader("RANGE", "bytes=" + blockBegin3 + "-" + blockEnd);
                        } else {
                            request.addHeader("RANGE", "bytes=" + blockBegin3 + "-");
                        }
                        request.setConnectTimeout(6000);
                        request.setReadTimeout(30000);
                    } else {
                        // Copies the template's method, headers and timeouts onto a new request
                        // for this block's URL.
                        request = new HttpRequest(POS, task.request.getRequestMethod());
                        //header---
                        Map<String, String> header = task.request.getHeaders();
                        if (header != null && !header.isEmpty()) {
                            for (Map.Entry<String, String> entry : header.entrySet()) {
                                request.addHeader(entry.getKey(), entry.getValue());
                            }
                        }
                        //超时时间
                        request.setConnectTimeout(task.request.getConnectTimeout());
                        request.setReadTimeout(task.request.getReadTimeout());
                    }

                    /**
                     * 连接获得请求数据的远程服务器
                     */
                    HttpURLConnection conn = null;
                    //接受Response数据的流
                    InputStream responseStream = null;
                    //保存已下载部分的文件
                    RandomAccessFile fos = null;
                    //循环下载的字节缓冲
                    byte[] buf = null;
                    int code = 0;
                    // A cancel that arrives after the block decision skips the request; the cancel
                    // check at the top of the loop then ends the run.
                    if (task.cancelled) {
                        Logger.log("CallBack", "onFailed");
                        //下载停止
                        finish(false);
                        finished = true;
                    } else {
                        //准备文件
                        fos = new RandomAccessFile(savePath + tempSuffix, "rw");
                        fos.seek(blockBegin3);
                        /**
                         * 接受平台返回数据的流
                         */
                        ByteArrayOutputStream bos = null;
                        //状态码为250时只解析平台返回的数据
                        boolean isResultOnly = false;
                        try {
                            //HttpClient.toUrl负责将String转成URL，httpURLConnection的构造都是使用URL的
                            URL url = HttpClient.toUrl(request.getUrl());
                            //打开请求连接
                            conn = (HttpURLConnection) url.openConnection();
                            //超时限制，超过时间连接断开
                            if (request.getConnectTimeout() == 0) {
                                conn.setConnectTimeout(10000);
                            } else {
                                conn.setConnectTimeout(request.getConnectTimeout());
                            }
                            //超时限制，超过时间读取内容操作断开
                            if (request.getReadTimeout() == 0) {
                                conn.setReadTimeout(60000);
                            } else {
                                conn.setReadTimeout(request.getReadTimeout());
                            }
                            //设置请参数
                            conn.setRequestMethod(request.getRequestMethod());
                            conn.setDoInput(true);
                            //未实际请求之前，添加Header参数
                            Map<String, String> map = request.getHeaders();
                            if (map != null && !map.isEmpty()) {
                                Set<Map.Entry<String, String>> entrys = map.entrySet();
                                //查询设置Header参数
                                for (Map.Entry<String, String> entry : entrys) {
                                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                                }
                            }
                            //临时的响应对象，接受数据使用
                            HttpResponse resp = new HttpResponse();

                            // 发送请求，打开IO流的套接字连接("获取请求数据码")
                            code = conn.getResponseCode();
                            resp.setStatusCode(code);

                            Logger.log("doload", "下载块=" + i + "responseCode" + code);

                            // No body is read for 400 and above, and the status check below then
                            // fails the task.
                            if (400 <= code) { //响应码>=400 异常
                                responseStream = null;
                            } else {
                                responseStream = conn.getInputStream();//获得服务器上的数据流
                                //---log---
                                Logger.log("doload", "下载块=" + i);
                                buf = new byte[6144];
                                // Code 250 carries an XML reply instead of file bytes. It is read
                                // whole and passed to parseResponse, and the block is left out of
                                // the counting below.
                                if (code == 250) {
                                    bos = new ByteArrayOutputStream();
                                    int temp = 0;
                                    while (-1 != (temp = responseStream.read(buf, 0, 6144))) {
                                        //循环写入
                                        if (bos != null) {
                                            bos.write(buf, 0, temp);
                                        }
                                    }
                                    bos.flush();
                                    resp.setBody(bos.toByteArray());
                                    //解析平台返回数据
                                    task.parseResponse(resp, null);
                                    isResultOnly = true;
                                } else {
                                    int len = 0;
                                    boolean isBreak = false;
                                    while ((len = responseStream.read(buf, 0, 6144)) != -1) {
                                        // A cancel stops the writing at once; the bytes written so
                                        // far stay recorded in blockProgress.
                                        if (task.cancelled) {
                                            break;
                                        }
                                        // Clips the read at the block's end: at offset 197608 with
                                        // the end at 200000, a 6144-byte read is cut to 2392 bytes
                                        // and the block ends.
                                        if (len >= blockEnd - blockBegin3) {
                                            len = (int) (blockEnd - blockBegin3);
                                            isBreak = true;
                                        }
                                        fos.write(buf, 0, len);
                                        //循环写入次数
                                        blockBegin3 += len;
                                        // The file position and the task total both move by the
                                        // bytes actually written.
                                        task.downloaded.addAndGet(len);
                                        //判断下载最大量，文件大小，下载大小
                                        if (task.downloaded.longValue() >= task.maxDownloaded) {
                                            task.maxDownloaded = task.downloaded.longValue();
                                        }
                                        if (task.downloaded.longValue() <= task.fileLength && task.downloaded.longValue() >= task.maxDownloaded) {
                                            task.downloaded.longValue();
                                        }
                                        //缓存下载进度
                                        task.blockProgress[i] = blockBegin3 - i * task.blockSize + "";
                                        if (isBreak) {
                                            break;
                                        }
                                    }
                                }

                            }
                            if (!isResultOnly) {
                                //成功时记录完成的块数，否则停止下载
                                if ((code == HttpURLConnection.HTTP_OK || (code == HttpURLConnection.HTTP_PARTIAL && task.type == TYPE_DOWNLOAD)) && !task.cancelled) {
                                    synchronized (DownloadTask.class) {
                                        // When resuming from block 2 of 4, the count goes from 2
                                        // to 3 here and reaches 4 on the last block.
                                        int count = finishedBlocks.get(task.taskId) + 1;
                                        finishedBlocks.put(task.taskId, count);
                                    }
                                } else {
                                    Logger.log("CallBack", "onFailed");
                                    finish(false);
                                    task.finished = true;
                                }
                                //等待数据下载完后再进行该操作,解决当小文件的大小小于创建的线程数时不进行回调的问题
                                boolean isFinished = false;
                                Integer o1;
                                Integer o2;
                                synchronized (DownloadTask.class) {
                                    o1 = finishedBlocks.get(taskId);
                                    o2 = totalBlocks.get(taskId);
                                }
                                // Both are null once finish() has removed the entries, which skips
                                // this check.
                                if (o1 != null && o2 != null) {
                                    int finishedCount = o1;
                                    int totalCount = o2;
                                    // All blocks counted: finish(true) renames the temp file, but
                                    // only when this response was 200, or 206 for a download.
                                    if (finishedCount == totalCount) {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            finish(true);
                                            isFinished = true;
                                        } else if (code == HttpURLConnection.HTTP_PARTIAL && task.type == TYPE_DOWNLOAD) {
                                            finish(true);
                                            isFinished = true;
                                        }
                                    }
                                }
                                //保存的进度与实际下载的长度相等
                                if (!isFinished && blockBegin3 == task.fileLength) {
                                    Logger.log("kami", "全部文件已经下载完成 ！！--未识别下载成功，强制转换包名。");
                                    finish(true);
                                }
                                Logger.log("kami", "id = " + task.taskId + ",blockBegin = " + blockBegin3 + ", fileLength = " + task.fileLength);
                                //---Log---
                                synchronized (DownloadTask.class) {
                                    Logger.log("doload", ":下载结束" + finishedBlocks.get(task.taskId) + "------------------------" + totalBlocks.get(task.taskId));
                                }
                            }
                        } finally {
                            if (bos != null)
                                bos.close();
                            if (responseStream != null)
                                responseStream.close();
                            if (conn != null)
                                conn.disconnect();
                            // fos is opened before this try on this path, so it is closed without
                            // a null check.
                            fos.close();
                            //判断状态码，当状态码异常时,抛出异常，进行重试
                            if (400 <= code && !task.cancelled) {
                                throw new RuntimeException();
                            }
                        }
                    }
                    //---Log---
                    Logger.log("doload", threadTag() + "下载完成.");
                    // Each block that gets through resets the count, so retries are counted per
                    // block.
                    tryTimes = 0;
                } catch (Exception ex) {
                    Logger.log("doload", threadTag() + "下载错误:" + ex.getMessage() + "-----tryTimes:" + tryTimes);
                    // Takes the failed block's bytes off the total and zeroes its count, so the
                    // next attempt fetches the whole block from its start.
                    task.downloaded.addAndGet(0 - Long.parseLong(task.blockProgress[i]));
                    //保存断点数据
                    task.blockProgress[i] = 0 + "";
                    task.savedProgress[i] = 0 + "";
                    // With retryCount 3 a block is tried at most four times: tryTimes goes 0, 1,
                    // 2, 3, and the fourth failure ends the task.
                    if (tryTimes < task.retryCount) {
                        tryTimes++;
                        // Cancels out the loop's ++i so that the same block runs again.
                        i--;
                        ex.printStackTrace();
                    } else {
                        // Giving up saves the block counts to the lock file, with the failed block
                        // saved as 0.
                        finish(false);
                        task.finished = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 解析平台返回数据
     *
     * @param resp
     * @param param
     */
    private void parseResponse(HttpResponse resp, LoAlertDialog.AlertParams.DialogDismissHandler param) {
        // Null data or malformed XML fails the task. Read errors are only printed, and the task
        // carries on.
        byte[] data = resp.getBody();
        if (data != null) {
            try {
                // 获取一个XmlPullParserFactory
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

                // 由XmlPullParser提供解析服务
                XmlPullParser pullParser = factory.newPullParser();
                // 把数据设置进XML中
                pullParser.setInput(new ByteArrayInputStream(data, 0, data.length), "UTF-8");
                // 获取事件
                int eventType = pullParser.getEventType();
                // 如果不是文档结尾事件
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // 判断事件类型
                    switch (eventType) {
                        // 开始节点
                        case XmlPullParser.START_TAG:
                            // 判断全文标签
                            if ("results".equals(pullParser.getName())) {
                                // Only the resultcode attribute of a "results" element is read. A
                                // value of 404 fails the task; any other value lets the download
                                // go on with the next block.
                                String resultcode = pullParser.getAttributeValue(null, "resultcode");
                                if ("404".equals(resultcode)) {
                                    notFound = true;
                                    //停止下载
                                    finish(false);
                                    finished = true;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    // 下一个文档事件
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                //停止下载
                finish(false);
                finished = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //停止下载
            finish(false);
            finished = true;
        }
    }

    /**
     * 上传线程
     */
    class UploadThread implements Runnable {

        /**
         * 当前任务
         */
        private DownloadTask task;

        private final String TAG = UploadThread.class.getSimpleName();

        /**
         * 构造方法
         *
         * @param blockIndex
         * @param endBlock
         * @param uploadFile
         */
        public UploadThread(int blockIndex, int endBlock, File uploadFile) throws Exception {
            // All upload data comes from task.request; the constructor only binds the outer task.
            task = DownloadTask.this;
        }

        /**
         * 线程TAG
         *
         * @return
         */
        private String tag() {
            return TAG + task.taskId + "=>";
        }

        @Override
        public void run() {
            try {
                //配置request信息
                HttpRequest request = task.request;
                // A null body makes this line throw into the catch below, which fails the upload;
                // the body's length also sets the fixed streaming length.
                long uploadSize = request.getBody().length;
                // A task cancelled before this point sends nothing and makes no finish() or
                // listener call.
                if (!task.cancelled) {
                    /**
                     * 连接获得请求数据的远程服务器
                     */
                    HttpURLConnection conn = null;
                    //接受Response数据的流
                    InputStream responseStream = null;
                    //上传数据的输出流
                    OutputStream fos = null;
                    //临时的响应对象，接受数据使用
                    HttpResponse resp = null;
                    int code = 0;
                    /**
                     * 接受平台返回数据的流
                     */
                    ByteArrayOutputStream bos = null;
                    try {
                        //HttpClient.toUrl负责将String转成URL，httpURLConnection的构造都是使用URL的
                        URL url = HttpClient.toUrl(request.getUrl());
                        //打开请求连接
                        conn = (HttpURLConnection) url.openConnection();
                        //超时限制，超过时间连接断开
                        if (request.getConnectTimeout() == 0) {
                            // Same 10 s connect and 60 s read defaults as the download worker.
                            conn.setConnectTimeout(10000);
                        } else {
                            conn.setConnectTimeout(request.getConnectTimeout());
                        }
                        //超时限制，超过时间读取内容操作断开
                        if (request.getReadTimeout() == 0) {
                            conn.setReadTimeout(60000);
                        } else {
                            conn.setReadTimeout(request.getReadTimeout());
                        }
                        //设置请参数
                        conn.setRequestMethod(request.getRequestMethod());
                        conn.setDoInput(true);
                        //固定长度为请求体的长度
                        conn.setFixedLengthStreamingMode((int) (uploadSize));
                        byte[] body = null;
                        //首先判断是否为post
                        if (HttpRequest.POST.equals(conn.getRequestMethod())) {
                            //post请求生命设置此命令行
                            conn.setDoOutput(true);
                            body = request.getBody();
                            if (body != null && body.length > 0) {
                                conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                            }
                        }
                        //未实际请求之前，添加Header参数
                        Map<String, String> map = request.getHeaders();
                        if (map != null && !map.isEmpty()) {
                            Set<Map.Entry<String, String>> entrys = map.entrySet();
                            //查询设置Header参数
                            for (Map.Entry<String, String> entry : entrys) {
                                conn.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        if (body != null) {
                            fos = conn.getOutputStream();
                            InputStream is = new ByteArrayInputStream(body);
                            int readSize = 0;
                            // Chunks of at most 10240 bytes: a 25000-byte body goes out as 10240,
                            // 10240 and 4520 bytes, after which the read returns nothing more and
                            // the loop ends.
                            int uploadBufferSize = Math.min(is.available(), 10240);// 得到当前是可读字节数和10240进行比较
                            byte[] byteBuffer = new byte[uploadBufferSize];// 根据uploadBufferSize分配空间
                            readSize = is.read(byteBuffer, 0, uploadBufferSize);// 读取字节并返回读取的字节数
                            // A cancel stops the sending in the middle of the body; the code still
                            // asks the connection for a response afterwards.
                            while (readSize > 0 && !task.cancelled) {// 当有读取到的字节时循环
                                fos.write(byteBuffer, 0, uploadBufferSize);// 写入到outputstream并直接输出
                                task.downloaded.addAndGet(uploadBufferSize);
                                //判断上传最大量，文件大小，上传大小
                                if (task.downloaded.longValue() >= task.maxDownloaded) {
                                    task.maxDownloaded = task.downloaded.longValue();
                                }
                                // Progress is reported only while the total stays within
                                // fileLength and equals its highest value so far.
                                if (task.downloaded.longValue() <= task.fileLength && task.downloaded.longValue() == task.maxDownloaded) {
                                    //--报告进度
                                    listener.onProgressUpdate(task.downloaded.longValue(), task.fileLength);
                                }
                                Logger.log("doload", "上传线程id：" + 1 + task.taskId + "------------" + savePath + "/n-----------上传进度："
                                        + task.downloaded.longValue() + "文件大小：" + task.fileLength);
                                uploadBufferSize = Math.min(is.available(), 10240);// 获取最大可读字节数
                                readSize = is.read(byteBuffer, 0, uploadBufferSize);// 读取
                            }
                            fos.flush();// 刷新
                        }
                        //初始化临时结果
                        resp = new HttpResponse();
                        // Codes of 400 and above leave the body null, which fails the upload
                        // below.
                        code = conn.getResponseCode();
                        resp.setStatusCode(code);
                        //平台返回的数据
                        byte[] data = null;
                        if (400 <= code) { //响应码>=400 异常
                            responseStream = null;
                        } else {
                            responseStream = conn.getInputStream();//获得服务器上的数据流
                            bos = new ByteArrayOutputStream();
                            byte[] dataBuffer = new byte[6144];

                            int templength = 0;
                            while ((templength = responseStream.read(dataBuffer, 0, 6144)) != -1) {
                                //循环写入
                                bos.write(dataBuffer, 0, templength);
                            }
                            bos.flush();
                            //作为上传结果
                            data = bos.toByteArray();
                            resp.setBody(data);
                        }
                        //--------------------log
                        Map<String, List<String>> map_header;
                        // The response headers are logged and kept on resp for the listener.
                        map_header = conn.getHeaderFields();
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("send.responseCode = ").append(code).append(", url = ").append(conn.getURL().toString());
                        //res返回的头部信息
                        for (Map.Entry<String, List<String>> entry : map_header.entrySet()) {
                            buffer.append("\r\n");
                            if (entry.getKey() != null) {
                                buffer.append(entry.getKey()).append(": ");
                            }
                            List<String> values = entry.getValue();
                            for (String value : values) {
                                buffer.append(value);
                            }
                        }
                        if (data != null) {
                            buffer.append("result.length = " + android.support.v4.app.c.a(data.length) + ", " + "result = " + new String(data));
                        }
                        Logger.log("HttpDownloader", buffer.toString());
                        buffer.setLength(0);
                        // resp carries the code, body and headers to onHttpResponse, which runs
                        // after finish() whether the upload succeeded or failed.
                        resp.setHeaders(map_header);
                        //解析服务器返回数据内容
                        if (resp.getBody() != null) {
                            //保留返回的信息
                            synchronized (DownloadTask.class) {
                                // The counter goes up but is not compared with the total here; a
                                // reply body by itself decides success.
                                int i = finishedBlocks.get(taskId) + 1;
                                finishedBlocks.put(taskId, i);
                            }
                            // Only the first reply body is kept, and finish(true) passes it to
                            // onSucceed.
                            if (resultBody == null) {
                                resultBody = new String(resp.getBody());
                            }
                            //停止上传
                            finish(true);
                        } else {
                            //停止上传
                            finish(false);
                            task.finished = true;
                        }
                        //推送响应监听
                        listener.onHttpResponse(resp);
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (responseStream != null)
                            responseStream.close();
                        if (conn != null)
                            conn.disconnect();
                    }
                }
                //Log---
                Logger.log("doload", tag() + "上传完成.");

            } catch (Exception ex) {
                // Uploads are not retried: any exception fails the task once, through
                // finish(false) and onFailed.
                Logger.log("doload", tag() + "上传错误:" + ex.getMessage() + "-----tryTimes:" + 0);
                //停止上传
                finish(false);
                task.finished = true;
                ex.printStackTrace();
            }
        }
    }
}
