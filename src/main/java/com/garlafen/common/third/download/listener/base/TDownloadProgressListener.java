/*
 * Callback for download progress, reporting current and total amounts for a file and its view.
 */
package com.garlafen.common.third.download.listener.base;

import android.view.View;

import com.garlafen.common.third.download.model.TDownloadFile;

public interface TDownloadProgressListener {

	void onProgressUpdate(TDownloadFile downloadFile, View view, int current, int total);
}
