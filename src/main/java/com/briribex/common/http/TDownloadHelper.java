/*
 * Downloads one URL into a local file, either as a single stream or split into byte ranges fetched
 * in parallel. download() runs on a worker thread and opens a probe connection to read the content
 * length. If the length is unknown, it copies the whole body itself. Otherwise it slices the
 * length into maximumPoolSize pieces and queues one DownloadThread per piece on the instance's
 * executor. Each piece opens its own ranged connection and writes at its own offset in the same
 * file, and the caller's listener hears success only after every piece has succeeded.
 */
package com.briribex.common.http;

import android.content.Context;
import android.os.Looper;

import com.briribex.common.log.TLogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件断点下载
 */
public class TDownloadHelper {
    private static final String TAG = "TDownloadHelper";
    private Context context;
    private String url;
    /**
     * Only filePath() sets this, so a helper created through Builder still needs filePath() before
     * download().
     */
    private String cachePath = "";
    /**
     * Connect timeout in milliseconds for the probe connection only; each DownloadThread uses its
     * own 5000 ms.
     */
    private int connectionTimeout = 500;
    private String method = "GET";
    private int range = 0;

    /**
     * Kept in a field so the finally block of download can disconnect it whichever branch returned
     * or threw.
     */
    private HttpURLConnection connection = null;

    public TDownloadHelper(final Context context) {
        this.context = context;
    }

    /**
     * A Builder never given timeout() passes 0, which HttpURLConnection treats as no connect
     * timeout.
     */
    public TDownloadHelper(Builder builder) {
        this.url = builder.url;
        this.connectionTimeout = builder.connectionTimeout;
        this.method = builder.method;
        this.range = builder.range;
        this.context = builder.context;
    }

    public TDownloadHelper url(String url) {
        this.url = url;
        return this;
    }

    public TDownloadHelper filePath(String filePath) {
        this.cachePath = filePath;
        return this;
    }

    /**
     * In the ranged case this returns once all pieces are queued, and results arrive later on pool
     * threads; the listener may get onError once per failing piece and onSuccess at most once.
     */
    public void download(final DownloadListener listener) {
        // Throws before any connection is opened, since Android forbids network access on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Can't visit network from UI thread.");
        }

        URL remoteUrl;
        try {
            remoteUrl = new URL(url);
            connection = (HttpURLConnection) remoteUrl.openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setRequestMethod(method);

            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "*/*");
            connection.connect();

            // getContentLength gives -1 when the server sends no usable length, such as a chunked
            // reply, and that case takes the single-stream path.
            int totalSize = connection.getContentLength();
            if (totalSize < 0) {
                TLogUtils.e(TAG, "Download fail! contentLength = " + totalSize);
                File file = new File(cachePath);
                // In rwd mode each write reaches storage before write returns; the body is written
                // from offset 0.
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                // The body is copied only on a 200 reply; any other status is reported as an
                // error.
                try {
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            byte[] buffer = new byte[2048];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                accessFile.write(buffer, 0, len);
                            }
                        } finally {
                            inputStream.close();
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("Download fail! responseCode = " + connection.getResponseCode());
                        }
                        return;
                    }
                } finally {
                    accessFile.close();
                }

                // Reached only after a 200 reply was fully copied and the file closed.
                if (listener != null) {
                    listener.onSuccess(file);
                }
                return;
            } else {
                // Integer division, with the remainder going to the last piece: 1000 bytes and
                // maximumPoolSize 9 give stepSize 111, so pieces 0 to 7 cover 0-110 up to 777-887
                // and the last covers 888-1000. If totalSize is below maximumPoolSize, stepSize is
                // 0, so every piece but the last gets start 0 and end -1.
                int stepSize = totalSize / maximumPoolSize;
                int start = 0;
                TLogUtils.e(TAG, "maximumPoolSize: " + maximumPoolSize + " , step:" + stepSize);
                TLogUtils.e(TAG, "contentLength: " + totalSize);
                File file = new File(cachePath);
                // Only a successful piece decrements this, so one failed piece keeps it above zero
                // and the caller's onSuccess never fires.
                final AtomicInteger running = new AtomicInteger(maximumPoolSize);
                for (int i = 0; i < maximumPoolSize; i++) {
                    if (i != maximumPoolSize - 1) {
                        // Inclusive end of piece i, one byte before the next piece begins.
                        start = stepSize * (i + 1) - 1;
                    } else {
                        // 最后一条线程下载到文件末尾
                        start = totalSize;
                    }
                    final boolean isLastThread = i == maximumPoolSize - 1;
                    // The piece starts at stepSize * i, and the variable start is passed as its
                    // end position.
                    DownloadThread thread = new DownloadThread(url, stepSize * i, start, totalSize, file);
                    thread.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            TLogUtils.e(TAG, "onSuccess: ");
                            // The piece that brings the counter to 0 reports; all pieces share one
                            // File, which is then complete.
                            if (listener != null && running.decrementAndGet() == 0) {
                                listener.onSuccess(file);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            TLogUtils.e(TAG, isLastThread ? "onError: " : "onError: " + error);
                            if (listener != null) {
                                // Errors pass straight through, so several failing pieces give
                                // several onError calls.
                                listener.onError(error);
                            }
                        }
                    });
                    // Runs on a pool thread; the DownloadThread is used as a Runnable and never
                    // started itself.
                    executor.execute(thread);
                }
            }
        } catch (IOException e) {
            // Failures here are logged and reported to the listener.
            TLogUtils.e(TAG, "Download bitmap failed.", e);
            // MalformedURLException and connection or write failures all arrive here as
            // IOExceptions; the message may be null.
            if (listener != null) {
                listener.onError(e.getLocalizedMessage());
            }
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // In the ranged case this probe connection is closed while the pieces use their
                // own.
                connection.disconnect();
            }
        }
    }

    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static final int maximumPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    private static final ThreadFactory mThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // mThreadFactory is static, so numbering continues across helper instances.
            return new Thread(r, "Thread#" + mCount.getAndIncrement());
        }
    };

    /**
     * Each helper owns its pool. Because the LinkedBlockingDeque is unbounded, the pool never
     * grows past corePoolSize, so with 4 processors 5 threads work through 9 pieces. Core threads
     * may time out, so idle threads end after 10 seconds.
     */
    private Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            10L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(), mThreadFactory);

    {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    //下载线程
    private static class DownloadThread extends Thread {
        private RandomAccessFile randomAccessFile;
        private File file;
        /**
         * startPos and endPos form an inclusive byte range; for the last piece endPos equals the
         * content length.
         */
        private long startPos;
        private long endPos;
        private long maxFileSize;
        private int connectionTimeout = 5000;
        private String url;
        private String method = "GET";
        private DownloadListener listener;

        public DownloadThread(String url, long startPos, long endPos, long maxFileSize, File file) {
            this.startPos = startPos;
            this.endPos = endPos;
            this.url = url;
            this.file = file;
            this.maxFileSize = maxFileSize;
        }

        public void setDownloadListener(DownloadListener listener) {
            this.listener = listener;
        }


        @Override
        public void run() {
            TLogUtils.e(TAG, "=========> " + Thread.currentThread().getName());
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            boolean failed = false;
            try {
                randomAccessFile = new RandomAccessFile(file, "rwd");
                // Seeking before any network work makes writes land at this piece's offset; with
                // stepSize above 0 the pieces' ranges are disjoint.
                randomAccessFile.seek(startPos);
                URL remoteUrl = new URL(url);
                connection = (HttpURLConnection) remoteUrl.openConnection();
                connection.setConnectTimeout(connectionTimeout);
                connection.setRequestMethod(method);

                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("accept", "*/*");
                // A one-byte piece (start equals end) or an empty one (end -1) sends no Range
                // header and so requests the whole resource.
                if (endPos > startPos) {
                    String property = "bytes=" + startPos + "-" + endPos;
                    connection.setRequestProperty("Range", property);
                }
                TLogUtils.e(TAG, "Range: bytes=" + startPos + "-" + endPos);
                // getInputStream throws an IOException for an error status such as 404, which the
                // outer catch treats as a failure.
                inputStream = connection.getInputStream();
                int totalSize = connection.getContentLength();
                TLogUtils.e(TAG, "connection.getContentLength() == " + connection.getContentLength());
                // This return writes nothing, but failed stays false, so the finally block still
                // reports onSuccess.
                if (totalSize < 0) {
                    TLogUtils.e(TAG, "Download fail!");
                    return;
                } else {
                    try {
                        int len;
                        // Bytes are written only on 206 Partial Content; any other reply to a
                        // Range request fails the piece.
                        if (connection.getResponseCode() == 206) {
                            byte[] buffer = new byte[2048];
                            while ((len = inputStream.read(buffer)) != -1) {
                                randomAccessFile.write(buffer, 0, len);
                            }
                        } else if (endPos > startPos) {
                            throw new IOException("Range not honoured, responseCode = " + connection.getResponseCode());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown so the outer catch sets failed and notifies the listener.
                        throw e;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Makes the finally block skip onSuccess, so the helper's counter is never
                // decremented for this piece.
                failed = true;
                TLogUtils.e(TAG, "Download bitmap failed.", e);
                if (listener != null) {
                    listener.onError(e.getLocalizedMessage());
                }
                e.printStackTrace();
            } finally {
                // Connection and file are released before onSuccess, so by the last success every
                // piece's file handle is closed.
                if (connection != null) {
                    connection.disconnect();
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Every piece that did not fail reports its end; the helper reports success once all pieces have ended.
                if (listener != null && !failed) {
                    //下载完成后的动作
                    TLogUtils.e(TAG, "Download bitmap success.");
                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                }
            }
        }
    }

    /**
     * Sets url, timeout, method and start; it has no setter for the file path.
     */
    public static class Builder {
        private Context context;
        private String url;
        private int connectionTimeout;
        private String method = "GET";
        private int range;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder timeout(int timeout) {
            this.connectionTimeout = timeout;
            return this;
        }

        public Builder method(String method) {
            // Accepts GET or POST in any letter case and keeps the caller's spelling; other values
            // throw AssertionError, and null throws NullPointerException.
            if (!method.toUpperCase().equals("GET") && !method.toUpperCase().equals("POST")) {
                throw new AssertionError("Assertion failed");
            }
            this.method = method;
            return this;
        }

        public Builder start(int startPos) {
            this.range = startPos;
            return this;
        }

        public TDownloadHelper build() {
            return new TDownloadHelper(this);
        }
    }

    /**
     * On the single-stream path callbacks run on the thread that called download(); on the ranged
     * path, piece results arrive on pool threads.
     */
    public interface DownloadListener {
        void onSuccess(File file);

        void onError(String error);
    }
}
