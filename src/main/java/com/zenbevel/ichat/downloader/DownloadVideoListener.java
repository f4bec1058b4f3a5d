/*
 * Turns download events into one callback: a finished download passes its saved file path and the
 * stored item position to a VideoDownLoadListener, a failure is only logged, and start and cancel
 * do nothing.
 */
package com.zenbevel.ichat.downloader;

import android.util.Log;
import android.view.View;

public class DownloadVideoListener implements DownloadListener {

    private int position;
    private DownloadVideoListener.VideoDownLoadListener videoDownLoadListener;

    public DownloadVideoListener(DownloadVideoListener.VideoDownLoadListener videoDownLoadListener, int position) {
        this.position = position;
        this.videoDownLoadListener = videoDownLoadListener;
    }

    /**
     * Without a position argument the field keeps its default of 0, so the success callback
     * reports position 0.
     */
    public DownloadVideoListener(DownloadVideoListener.VideoDownLoadListener videoDownLoadListener) {
        this.videoDownLoadListener = videoDownLoadListener;
    }

    @Override
    public void onFailed(String mSocketLogDir, FailReason reason, View view) {
        // Only the reason's cause is logged; the callback listener is not told of the failure.
        Log.e("DownloadVideoListener", "initAppDir: mSocketLogDir: " + reason.getCause());
    }

    @Override
    public void onComplete(String mSocketLogDir, String savePath, boolean isSelfStart, View view) {
        // The other arguments are ignored.
        videoDownLoadListener.loadVideoSuccess(savePath, position);
    }

    @Override
    public void onCancelled(String mSocketLogDir, View view) {
    }

    @Override
    public void onStarted(String mSocketLogDir, View view) {

    }

    public interface VideoDownLoadListener {
        void loadVideoSuccess(String filePath, int position);
    }
}
