/*
 * Downloads the file behind a URI to its local path on a worker thread and reports the outcome to
 * listeners by posting callbacks to a Handler. run first honours the engine's pause flag, then,
 * under a lock taken from the ready info, reuses an existing local file or streams the body into a
 * temp file and renames it into place. Before and after the download, and inside event firing, the
 * task checks that its view wrapper is still alive and still bound to this URI in the engine;
 * otherwise it ends with a cancel event. On success it may add the file to the system media store
 * and then fires completion.
 */
package com.garlafen.common.third.download.engine;

import android.os.Handler;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.zenbevel.ichat.MyApplication;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.listener.base.TDownloadProgressListener;
import com.garlafen.common.third.download.listener.base.TaskCancelledException;
import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownLoadReadyInfo;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.common.third.download.result.TDownloadFailType;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import utils.filecol.FileSdUtil;

/**
 * Downloads a file into its local path and reports progress, failure,
 * cancellation and completion to the listeners of the bound view.
 */
public final class TDownloadTask implements Runnable {
    /**
     * Supplies the pause flag and its lock, the URI currently bound to each view, and removal of
     * the view's task on completion.
     */
    private final TDownloaderEngine engine;
    final TDownloadFile downloadFileInfo;
    final TDownloadViewAware viewAware;
    final TDownloadListener downloadListener;
    final TDownloadProgressListener progressListener;
    private final Handler handler;
    /**
     * Carries the file, view wrapper, listeners and the lock that serializes tasks given the same
     * lock object.
     */
    private final TDownLoadReadyInfo imageLoadingInfo;

    public TDownloadTask(TDownloaderEngine engine, TDownLoadReadyInfo imageLoadingInfo, Handler handler) {
        this.engine = engine;
        this.imageLoadingInfo = imageLoadingInfo;
        this.handler = handler;
        downloadFileInfo = imageLoadingInfo.downloadFile;
        viewAware = imageLoadingInfo.viewAware;
        downloadListener = imageLoadingInfo.listener;
        progressListener = imageLoadingInfo.progressListener;
    }

    @Override
    public void run() {
        // Returns true when interrupted while paused or when the view no longer wants this URI; no
        // event is fired in that case.
        if (waitIfPaused()) {
            return;
        }
        ReentrantLock loadFromUriLock = imageLoadingInfo.loadFromUriLock;
        loadFromUriLock.lock();

        // A null local path makes run return inside the try with no event at all; the finally
        // still releases the lock.
        File saveFile = downloadFileInfo.getLocalFile();

        try {
            checkTaskNotActual();
            if (saveFile == null) {
                return;
            }
            // An existing local file is treated as already downloaded and skips the network
            // entirely.
            if (!saveFile.exists()) {
                saveFile = tryDownloadFile();
                if (saveFile == null) {
                    return;
                }
            }
            checkTaskNotActual();
            checkTaskInterrupted();
        } catch (TaskCancelledException e) {
            fireCancelEvent();
            e.printStackTrace();
            return;
        } catch (Exception e) {
            fireCancelEvent();
            e.printStackTrace();
            return;
        } finally {
            // Runs on every path, including the early returns above, so the lock is never left
            // held.
            loadFromUriLock.unlock();
        }
        // Checked again after the lock is released, since the view may have been collected or
        // rebound in the meantime.
        if (isViewCollected()) {
            fireCancelEvent();
        } else if (isViewReused()) {
            fireCancelEvent();
        } else {
            // 删除ImageView 对应的ViewImageAware 对应的Task
            engine.cancelDisplayTaskFor(viewAware);

            // Only when saving to the system is requested and the type is one of the MP4 or JPEG
            // variants; the MP4 test tells the media store call whether the file is a video.
            if (downloadFileInfo.isSaveAsSys() &&
                    (isVideoMp4() || isImage())) {

                FileSdUtil.insertIntoMediaStore(MyApplication.getContext(),
                        isVideoMp4(), saveFile, false);
            }
            fireCompleteEvent();
        }
    }

    private boolean isVideoMp4() {

        return downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_MP4 || downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_MPG4;

    }

    private boolean isImage() {

        return downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_JPE || downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_JPEG || downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_JPG || downloadFileInfo.getFileMimeTypeEnum() == TUploadFileMimeType.SUFFIX_JPZ;

    }

    /**
     * The name is the MD5 of the URI plus ".temp", so every attempt for one URI writes to the same
     * temp path.
     */
    private File generalTempFile() {
        String imagePath;

        imagePath = StorageUtil.getWritePath(MD5Util.toMD5(downloadFileInfo.getUri()) + ".temp", StorageType.TYPE_TEMP);

        return new File(imagePath);
    }

    /**
     * Returns the downloaded file, or null after a fail event has been posted; only
     * TaskCancelledException escapes to run.
     */
    private File tryDownloadFile() throws TaskCancelledException {

        File tempFile = null;
        boolean isTempFileJustDownloaded = false;


        HttpURLConnection urlConnection = null;

        InputStream input = null;
        OutputStream output = null;

        try {

            tempFile = generalTempFile();

            // If the temp directory can't be created, the task fails with IO_ERROR before any
            // connection is made.
            if (!tempFile.getParentFile().exists()) {
                if (!tempFile.getParentFile().mkdirs()) {
                    TLogUtils.e("tdownload onFailed" + " faileType " + TDownloadFailType.IO_ERROR
                            + " ; failCause is " + "tempFile Exception " + tempFile.getPath());
                    fireFailEvent(TDownloadFailType.IO_ERROR, new IOException());
                    return null;
                }
            }

            URL url = new URL(downloadFileInfo.getUri());

            urlConnection = (HttpURLConnection) url.openConnection();

            //添加header
            urlConnection.setRequestProperty("User-Agent", "Snowdream Mobile");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestMethod("GET");

            // getResponseCode sends the request; any status but 200, such as 304 or 404, fails
            // with IO_ERROR.
            int statusCode = urlConnection.getResponseCode();

            if (statusCode != HttpURLConnection.HTTP_OK) {

                TLogUtils.e("tdownload onFailed" + " faileType " + TDownloadFailType.IO_ERROR
                        + " ; failCause is " + "status is not ok and it is " + statusCode);

                fireFailEvent(TDownloadFailType.IO_ERROR, new IOException());

                return null;

            }


            input = url.openStream();
            // getContentLength is -1 when the length is unknown, and that -1 is passed to progress
            // listeners as the total.
            int total = urlConnection.getContentLength();

            output = new FileOutputStream(tempFile);
            // Cancellation is checked after the temp file is opened but before any bytes are read.
            checkTaskNotActual();

            boolean body = false;
            if (input != null) {
                byte[] bytes = new byte[5 * 1024];

                int count;
                int totalCount = 0;
                // For a 12000-byte body, reads of up to 5120 bytes report progress 5120, 10240 and
                // then 12000.
                while ((count = input.read(bytes, 0, bytes.length)) > 0) {//边读边写到保存图片的内存卡中
                    output.write(bytes, 0, count);
                    totalCount += count;

                    fireProgressEvent(totalCount, total);
                }
                body = true;
            }

            // 长度未知或与 Content-Length 一致时才视为下载完整
            if (total == -1 || tempFile.length() == total) {
                isTempFileJustDownloaded = body;
            } else {
                fireFailEvent(TDownloadFailType.IO_ERROR, new IOException());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            fireFailEvent(TDownloadFailType.IO_ERROR, e);
        } catch (TaskCancelledException e) {
            throw e;
        } catch (Throwable e) {
            // Any other error, including runtime errors while reading or writing, is reported as
            // UNKNOWN.
            fireFailEvent(TDownloadFailType.UNKNOWN, e);
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When the download did not complete, null is returned.
        if (!isTempFileJustDownloaded) {
            return null;
        }

        File saveFile = downloadFileInfo.getLocalFile();
        // If the rename fails, the temp file itself is returned and is used by run as the saved
        // file.
        if (tempFile.renameTo(saveFile)) {
            return saveFile;
        }

        return tempFile;
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> -
     * otherwise
     */
    private boolean waitIfPaused() {
        // While the flag is set, the thread blocks on the pause lock's monitor until notified; an
        // interrupt during the wait stops the task.
        AtomicBoolean pause = engine.getPause();

        if (pause.get()) { // double-check
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
            }
        }
        // After resuming, or when not paused, the result is whether the view has been collected or
        // rebound.
        return isTaskNotActual();
    }

    /**
     * @return <b>true</b> - if task should be stopped; <b>false</b> - otherwise
     */
    private boolean isTaskNotActual() {
        return isViewCollected() || isViewReused();
    }

    /**
     * @return <b>true</b> - if wrapped view is collected by GC; <b>false</b> -
     * otherwise
     */
    private boolean isViewCollected() {
        return viewAware.isCollected();
    }

    /**
     * @return <b>true</b> - if wrapped view is reused for other task;
     * <b>false</b> - otherwise
     */
    private boolean isViewReused() {
        // When the engine holds no URI for the view, equals(null) is false, so the view counts as
        // reused.
        String currentCacheKey = engine.getLoadingUriForView(viewAware);
        return !downloadFileInfo.getUri().equals(currentCacheKey);
    }

    /**
     * @throws TaskCancelledException if task is not actual (target view is
     *                                collected by GC or the image URI of this task doesn't match to image
     *                                URI which is actual for current view)
     */
    private void checkTaskNotActual() throws TaskCancelledException {
        checkViewCollected();
        checkViewReused();
    }

    /**
     * @throws TaskCancelledException if target view is collected by GC.
     */
    private void checkViewCollected() throws TaskCancelledException {
        if (isViewCollected()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * @throws TaskCancelledException if target view is reused for other task
     */
    private void checkViewReused() throws TaskCancelledException {
        if (isViewReused()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * @throws TaskCancelledException if current task was interrupted
     */
    private void checkTaskInterrupted() throws TaskCancelledException {
        if (isTaskInterrupted()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * @return <b>true</b> - if current task was interrupted; <b>false</b> -
     * otherwise
     */
    private boolean isTaskInterrupted() {
        // Thread.interrupted clears the thread's interrupt status, so a second call in the same
        // task sees false unless the thread is interrupted again.
        return Thread.interrupted();
    }

    /**
     * Posting means every listener callback runs on the handler's thread, not on the download
     * thread.
     */
    static void runTask(Runnable r, Handler handler) {
        handler.post(r);
    }

    /**
     * Fires <b>cancel</b> event to {@linkplain TDownloadListener listener}
     */
    private void fireCancelEvent() {
        // The interrupt check here clears the flag; an interrupted task posts no cancel callback.
        if (!isTaskInterrupted()) {
            TLogUtils.e("tdownload onCancelled");
            runTask(() -> downloadListener.onCancelled(downloadFileInfo, viewAware.getWrappedView()), handler);
        }
    }

    private void fireFailEvent(final TDownloadFailType failType,
                               final Throwable failCause) {
        // Failures are not reported for interrupted tasks or for views that no longer want this
        // URI.
        if (!isTaskInterrupted() && !isTaskNotActual()) {
            TLogUtils.e("tdownload onFailed" + " faileType " + failType
                    + " ; failCause is " + failCause);
            runTask(() -> downloadListener.onFailed(downloadFileInfo, new TDownloadFailReason(failType, failCause), viewAware.getWrappedView()), handler);
        }
    }

    private void fireProgressEvent(final int current, final int total) {
        // Uses isInterrupted, which leaves the interrupt status in place for the later check in
        // run; progress is dropped when no progress listener was given.
        if (!Thread.currentThread().isInterrupted() && !isTaskNotActual() && progressListener != null) {
            runTask(() -> progressListener.onProgressUpdate(downloadFileInfo, viewAware.getWrappedView(), current, total), handler);
        }
    }

    /**
     * Posted with no further check, since run has just confirmed that the view is still alive and
     * bound to this URI.
     */
    private void fireCompleteEvent() {
        TLogUtils.e("tdownload onComplete " + "new data is " + downloadFileInfo.toString());
        runTask(() -> downloadListener.onComplete(downloadFileInfo, viewAware.getWrappedView()), handler);
    }
}
