/*
 * An IntentService that downloads the file at the intent's url extra to a new .apk file with
 * FileDownloader and reports to the caller's ResultReceiver. While bytes arrive it sends
 * UPDATE_PROGRESS with a percentage. On completion it sends UPDATE_PROGRESS with 100 and the file
 * path, and on error it sends UPDATE_FAILED. onHandleIntent returns as soon as the task is
 * started, so the listener callbacks arrive after it.
 */
package com.zenbevel.ichat.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.garlafen.utils.FileUtil;

/**
 * 下载进度服务
 */
public class DownloadService extends IntentService {
    /**
     * These are the result codes sent to the ResultReceiver. A completion differs from a progress
     * report only by the filepath key in its bundle.
     */
    public static final int UPDATE_PROGRESS = 812340;
    public static final int UPDATE_FAILED = -1;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must set both extras, because the listener sends every report to this
        // receiver.
        String urlToDownload = intent.getStringExtra("url");
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");

        // A millisecond timestamp in the name keeps files from different downloads apart.
        final String filePath = FileUtil.getAbsoluteDownloadDir() + "/apk" + System.currentTimeMillis() + ".apk";
        // setup comes before getImpl so the library has a Context.
        FileDownloader.setup(this);
        // One automatic retry is made before an error is reported.
        FileDownloader.getImpl().create(urlToDownload)
                .setAutoRetryTimes(1)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        // An unknown or zero total skips the report, which also avoids dividing by
                        // zero.
                        if (totalBytes <= 0) {
                            return;
                        }
                        Bundle resultData = new Bundle();
                        // The long multiply keeps large files from overflowing int. For example,
                        // 30,000,000 bytes of 60,000,000 gives 3,000,000,000 before the division,
                        // which is past the int maximum, and then 50.
                        resultData.putInt("progress", (int) (soFarBytes * 100L / totalBytes));
                        receiver.send(UPDATE_PROGRESS, resultData);
                    }

                    @Override
                    protected void blockComplete(final BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Bundle resultData = new Bundle();
                        resultData.putInt("progress", 100);
                        resultData.putString("filepath", filePath);
                        receiver.send(UPDATE_PROGRESS, resultData);
                    }

                    @Override
                    protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // No bundle comes with a failure, so the receiver must not read extras for
                        // this code.
                        receiver.send(UPDATE_FAILED, null);
                    }

                    @Override
                    protected void warn(final BaseDownloadTask task) {

                    }

                    @Override
                    protected void started(BaseDownloadTask task) {

                    }

                    @Override
                    protected void connected(final BaseDownloadTask task, final String etag, final boolean isContinue, final int soFarBytes, final int totalBytes) {

                    }


                }).start();

    }
}
