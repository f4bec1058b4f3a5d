/*
 * Reports download progress as current and total counts for a view.
 */
package com.zenbevel.ichat.downloader;

import android.view.View;

public interface DownloadProgressListener {
	public void onProgressUpdate(String imageUri, View view, int current, int total);
}
