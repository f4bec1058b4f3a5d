/*
 * Adapts the generic download callbacks to a simpler video callback. Completion reports the
 * downloaded file's full local path together with the position given at construction. Failure logs
 * the cause and forwards the source URI and the reason. Start and cancel events are ignored. The
 * position comes back unchanged, so callers can match a result to, for example, a list item.
 */
package com.garlafen.common.third.download.listener;

import android.view.View;

import com.briribex.common.log.TLogUtils;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownloadFailReason;

public class TDownloadVideoListener implements TDownloadListener {

    private VideoDownLoadListener videoDownLoadListener;
    private int position;

    public TDownloadVideoListener(VideoDownLoadListener listen, int position) {
        this.position = position;
        videoDownLoadListener = listen;
    }

    /**
     * Without a position the field keeps Java's default of 0, so success reports position 0.
     */
    public TDownloadVideoListener(VideoDownLoadListener listen) {
        this.videoDownLoadListener = listen;
    }

    @Override
    public void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view) {
        TLogUtils.i("DownloadVideoListener", "initAppDir: mSocketLogDir: " + failReason.getCause());
        videoDownLoadListener.onFailed(downloadFile.getUri(), failReason);
    }

    @Override
    public void onComplete(TDownloadFile downloadFile, View view) {
        videoDownLoadListener.loadVideoSuccess(downloadFile.getFilePathFull(), position);
    }

    @Override
    public void onCancelled(TDownloadFile downloadFile, View view) {

    }

    @Override
    public void onStarted(TDownloadFile downloadFile, View view) {

    }

    public interface VideoDownLoadListener {
        void loadVideoSuccess(String path, int position);

        /**
         * Default no-op, so implementers need only handle success.
         */
        default void onFailed(String uri, TDownloadFailReason failReason) {

        }
    }
}
