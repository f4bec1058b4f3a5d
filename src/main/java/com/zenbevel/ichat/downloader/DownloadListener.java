/*
 * Callbacks for each outcome of a download of a url, each receiving the view linked to that
 * download.
 */
package com.zenbevel.ichat.downloader;

import android.view.View;

public interface DownloadListener {
    public void onStarted(String url, View view);

    public void onComplete(String url, String filePath, boolean intoFlash, View view);

    public void onFailed(String url, FailReason failReason, View view);

    public void onCancelled(String url, View view);


}
