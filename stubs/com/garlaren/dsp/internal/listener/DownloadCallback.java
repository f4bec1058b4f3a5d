// Stand-in for com.garlaren.dsp.internal.listener.DownloadCallback: the dsp SDK downloader's task events.
package com.garlaren.dsp.internal.listener;

import com.garlaren.dsp.internal.cause.RetryCause;
import com.garlaren.dsp.internal.download.DownloadJob;


public interface DownloadCallback {
    void started(DownloadJob task);

    void connected(DownloadJob task, int blockCount, long currentOffset, long totalLength);

    void progress(DownloadJob task, long soFar, long total);

    void completed(DownloadJob task);

    void canceled(DownloadJob task);

    void error(DownloadJob task, Exception e);

    void warn(DownloadJob task);

    void retry(DownloadJob task, RetryCause cause);
}
