/*
 * Starts one file download and turns the download engine's callbacks into the four calls of a
 * simpler listener. newTask builds a job with a single connection and enqueues it with an
 * anonymous callback. In that callback, connected maps to onStart, completed to onSuccess, error
 * to onFailure with the stack trace text, and progress to onProgress in whole percent, while
 * started, canceled, warn and retry only log. Each task gets its own callback object, so its
 * progress state is not shared with other tasks.
 */
package com.garlaren.dsp.open;

import android.util.Log;

import com.garlaren.dsp.internal.cause.RetryCause;
import com.garlaren.dsp.internal.download.DownloadJob;
import com.garlaren.dsp.internal.listener.DownloadCallback;
import com.garlaren.dsp.internal.log.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class IPDOKDHelper {
    public static final String TAG = "download";

    public interface DownloadListener {
        void onFailure(String message);

        void onProgress(int progress);

        void onStart();

        void onSuccess();
    }

    /**
     * A null listener is allowed: each callback that would call it checks for null and then only
     * logs.
     */
    public static void newTask(String url, String targetFilePath, String filename, final DownloadListener listener) {
        DownloadJob.Builder builder = new DownloadJob.Builder(url, targetFilePath, filename);
        builder.setConnectionCount(1).setCallbackInterval(1000).setPassIfAlreadyCompleted(false).build().enqueue(new DownloadCallback() {
            @Override
            public void completed(DownloadJob task) {
                Logger.info(IPDOKDHelper.TAG, "completed");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void started(DownloadJob task) {
                Logger.info(IPDOKDHelper.TAG, "started");
            }

            @Override
            public void connected(DownloadJob task, int blockCount, long currentOffset, long totalLength) {
                Logger.info(IPDOKDHelper.TAG, "connected");
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void canceled(DownloadJob task) {
                Logger.info(IPDOKDHelper.TAG, "canceled");
            }

            @Override
            public void error(DownloadJob task, Exception e) {
                Logger.error(IPDOKDHelper.TAG, "error", e);
                if (listener != null) {
                    listener.onFailure(Log.getStackTraceString(e));
                }
            }

            @Override
            public void warn(DownloadJob task) {
                Logger.warn(IPDOKDHelper.TAG, "warn");
            }

            @Override
            public void retry(DownloadJob task, RetryCause cause) {
                Logger.info(IPDOKDHelper.TAG, "retry:" + cause);
            }

            // Per-task state: the formatter is created on first use, and lastProgress holds the
            // highest percent already reported, starting at 0.
            private DecimalFormat df = null;
            private int lastProgress = 0;

            // Returns soFar/total as a percent rounded down, or 0 when total is 0. For example,
            // 1999 of 2000 gives 0.9995, which the pattern formats as 99% and parses as 99.
            private int percent(long soFar, long total) {
                if (total == 0) {
                    return 0;
                }
                double progress = (double) soFar / total;
                if (this.df == null) {
                    this.df = new DecimalFormat("##0%");
                    this.df.setRoundingMode(RoundingMode.DOWN);
                }
                // The formatted value ends with a percent sign, which has to go before parsing.
                return Integer.parseInt(this.df.format(progress).replace("%", ""));
            }

            @Override
            public void progress(DownloadJob task, long soFar, long total) {
                int percent = percent(soFar, total);
                // Only a strictly higher percent is passed on, so repeated or falling values are
                // dropped and 0% is never reported.
                if (percent > this.lastProgress) {
                    this.lastProgress = percent;
                    Logger.debug(IPDOKDHelper.TAG, "progress[" + percent + "]");
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }
            }
        });
    }
}
