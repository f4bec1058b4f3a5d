/*
 * Bundles what a download request needs before it runs: the view wrapper, a lock for loading from
 * the URI, the lifecycle and progress listeners, and the file model. All fields are public and
 * final, so an instance is fixed at construction and read directly.
 */
package com.garlafen.common.third.download.result;

import com.garlafen.common.third.download.engine.TDownloadViewAware;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.listener.base.TDownloadProgressListener;
import com.garlafen.common.third.download.model.TDownloadFile;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 下载前的准备信息
 */
public final class TDownLoadReadyInfo {
    public final TDownloadViewAware viewAware;
    /**
     * Lock supplied by the caller; this class only holds the reference.
     */
    public final ReentrantLock loadFromUriLock;
    public final TDownloadListener listener;
    public final TDownloadProgressListener progressListener;
    public final TDownloadFile downloadFile;

    public TDownLoadReadyInfo(TDownloadViewAware viewAware,
                              ReentrantLock loadFromUriLock,
                              TDownloadListener listener,
                              TDownloadProgressListener progressListener,
                              TDownloadFile downloadFile) {
        this.viewAware = viewAware;
        this.loadFromUriLock = loadFromUriLock;
        this.listener = listener;
        this.progressListener = progressListener;
        this.downloadFile = downloadFile;
    }

}
