/*
 * Callback contract for the download lifecycle: start, failure with a reason, completion and
 * cancellation, each given the file model and the view involved.
 */
package com.garlafen.common.third.download.listener.base;

import android.view.View;

import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownloadFailReason;

public interface TDownloadListener {

	void onStarted(TDownloadFile downloadFile, View view);

	void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view);

	void onComplete(TDownloadFile downloadFile, View view);

	void onCancelled(TDownloadFile downloadFile, View view);
}
