/*
 * Downloads files into a folder and reports back to the caller. The public addDownload overloads
 * all funnel into the private one, which rejects an empty url, answers local paths and files
 * already saved at once, and otherwise queues download on a pool of three threads. download
 * serialises work per target path through the shared mRunning set, streams the body into a ".tmp"
 * file and renames it into place. Every listener callback passes through post, so it runs on the
 * main thread. mDownloadDir is read when a download is added, so init must come before the adds it
 * should affect.
 */
package com.zenbevel.ichat.downloader;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.zenbevel.ichat.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files into a folder. init(dir) names the folder for the downloads added after it;
 * addDownload fetches the url into that folder under the file's own name (or a given one) and
 * tells the listener on the main thread: onStarted, then onComplete with the saved path, or
 * onFailed. A file already in the folder completes at once without a download.
 */
public class Downloader {
    private static final String TAG = "Downloader";

    /**
     * Not volatile, but it is only read and written inside the synchronized getInstance.
     */
    private static Downloader sInstance;

    /**
     * At most three downloads run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Target paths being downloaded now, so one file is not fetched twice at once. */
    private final Set<String> mRunning = new HashSet<>();
    /**
     * Null or empty means downloads go to the app's cache folder instead.
     */
    private String mDownloadDir;

    private Downloader() {
    }

    public static synchronized Downloader getInstance() {
        if (sInstance == null) {
            sInstance = new Downloader();
        }
        return sInstance;
    }

    /**
     * The folder that the downloads added from now on are saved in; made when missing.
     */
    public void init(String downloadDir) {
        mDownloadDir = downloadDir;
        // An empty folder name is stored as is; addDownload then falls back to the cache folder.
        if (!TextUtils.isEmpty(downloadDir)) {
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * The name a download of url is saved under: the last part of its path, without query or
     * fragment; the url's MD5 when the path has no name.
     */
    public String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name)) {
            name = md5(url);
        }
        return name;
    }

    public void addDownload(String url, DownloadListener listener) {
        // With no mimeType, the saved file is not handed to the media scanner.
        addDownload(url, listener, getNameFromUrl(url), null);
    }

    /**
     * @param fileName the name to save under
     * @param mimeType the kind of file ("video/*", "audio/*", ...); the saved file is handed to the
     *                 media scanner with it so galleries and players see it
     */
    public void addDownload(final String url, final DownloadListener listener, String fileName, final String mimeType) {
        addDownload(url, listener, fileName, mimeType, null);
    }

    /**
     * As {@link #addDownload(String, DownloadListener, String, String)}, with a progress bar that
     * shows while the file comes in, follows its progress and hides when the download ends; the
     * listener is handed the bar as its view.
     */
    public void addDownload(String url, final ProgressBar progressBar, final DownloadListener listener, String fileName, String mimeType) {
        if (progressBar == null) {
            addDownload(url, listener, fileName, mimeType);
            return;
        }
        // Wraps the caller's listener so the bar is reset and shown on start, hidden on every end,
        // and passed along as the view.
        DownloadListener withBar = new DownloadListener() {
            @Override
            public void onStarted(String url, View view) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onStarted(url, progressBar);
                }
            }

            @Override
            public void onComplete(String url, String filePath, boolean intoFlash, View view) {
                progressBar.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onComplete(url, filePath, intoFlash, progressBar);
                }
            }

            @Override
            public void onFailed(String url, FailReason failReason, View view) {
                progressBar.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFailed(url, failReason, progressBar);
                }
            }

            @Override
            public void onCancelled(String url, View view) {
                progressBar.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCancelled(url, progressBar);
                }
            }
        };
        addDownload(url, withBar, fileName, mimeType, new DownloadProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, final int current, final int total) {
                // Progress is reported from the pool thread once per buffer read, so the bar is
                // changed through post. A total of 0 (unknown length) leaves the bar as it is.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (total > 0) {
                            progressBar.setMax(total);
                            progressBar.setProgress(current);
                        }
                    }
                });
            }
        });
    }

    private void addDownload(final String url, final DownloadListener listener, String fileName, final String mimeType,
                             final DownloadProgressListener progressListener) {
        // An empty url fails before onStarted, so this listener gets onFailed without a start.
        if (TextUtils.isEmpty(url)) {
            failed(url, listener, new FailReason(FailReason.FailType.URI_EMPTY, new NullPointerException("url is empty")));
            return;
        }
        // onStarted is posted before the checks below, so even an instant completion comes after a
        // start.
        started(url, listener);
        // A local path needs no download.
        File local = new File(url);
        // A url without "://" that names an existing file, such as "/sdcard/a.jpg", completes with
        // its own path and fromDisk true; nothing is copied.
        if (!url.contains("://") && local.exists()) {
            completed(url, local.getAbsolutePath(), true, listener);
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = getNameFromUrl(url);
        }
        String dir = mDownloadDir;
        if (TextUtils.isEmpty(dir)) {
            dir = MyApplication.getInstance().getCacheDir().getAbsolutePath();
        }
        final File target = new File(dir, fileName);
        // Only a non-empty file counts as saved; an empty file at the target is fetched again.
        if (target.exists() && target.length() > 0) {
            completed(url, target.getAbsolutePath(), true, listener);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, target, mimeType, listener, progressListener);
            }
        });
    }

    private void download(String url, File target, String mimeType, DownloadListener listener,
                          DownloadProgressListener progressListener) {
        String path = target.getAbsolutePath();
        // Waits while another pool thread holds the same target path, so two requests for one file
        // run one after the other instead of both writing the same temp file.
        synchronized (mRunning) {
            while (mRunning.contains(path)) {
                try {
                    mRunning.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            mRunning.add(path);
        }
        try {
            // Checked again after the wait: the request that held the path may have just saved the
            // file.
            if (target.exists() && target.length() > 0) {
                // Fetched by a request for the same file that ran just before.
                completed(url, path, true, listener);
                return;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The body goes to a ".tmp" file and is renamed only once it is complete, so a partial
            // file never sits under the target name where the checks above would take it for
            // finished.
            File temp = new File(path + ".tmp");
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long length = response.body().contentLength();
                // contentLength is -1 when the server sends no length. That case, and lengths
                // above the int range, give a total of 0 for the progress listener.
                int total = length > 0 && length <= Integer.MAX_VALUE ? (int) length : 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    int current = 0;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (progressListener != null) {
                            progressListener.onProgressUpdate(url, null, current, total);
                        }
                    }
                }
            }
            // If the rename fails, the temp file is removed and the download is reported as
            // failed.
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot save " + path);
            }
            if (!TextUtils.isEmpty(mimeType)) {
                MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{path},
                        new String[]{"*/*".equals(mimeType) ? null : mimeType}, null);
            }
            // fromDisk false marks a file that was just fetched from the network.
            completed(url, path, false, listener);
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed: " + e.getMessage());
            // The partial temp file is removed on any failure, so the next attempt starts from an
            // empty file.
            new File(path + ".tmp").delete();
            failed(url, listener, new FailReason(FailReason.FailType.IO_ERROR, e));
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed: " + e.getMessage());
            new File(path + ".tmp").delete();
            failed(url, listener, new FailReason(FailReason.FailType.UNKNOWN, e));
        } finally {
            // Runs on every exit, including the early return above, so the path is freed and any
            // request waiting on it wakes up.
            synchronized (mRunning) {
                mRunning.remove(path);
                mRunning.notifyAll();
            }
        }
    }

    private void started(final String url, final DownloadListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStarted(url, null);
            }
        });
    }

    private void completed(final String url, final String path, final boolean fromDisk, final DownloadListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(url, path, fromDisk, null);
            }
        });
    }

    private void failed(final String url, final DownloadListener listener, final FailReason reason) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(url, reason, null);
            }
        });
    }

    /**
     * On the main thread the callback runs at once, so a call made from the main thread gets
     * onStarted, and any instant completion, before addDownload returns.
     */
    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // BigInteger(1, ...) reads the digest as positive, and %032x pads it with leading
            // zeros, so the name is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the string form of the url's hashCode is used
            // instead.
            return String.valueOf(text.hashCode());
        }
    }
}
