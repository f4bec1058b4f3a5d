/*
 * Queues an APK download with the system DownloadManager, saving it under a fixed file name in the
 * public Downloads directory, and can cancel it by id. download returns the id that
 * clearCurrentTask later needs.
 */
package com.zenbevel.ichat.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadManagerUtil {

	private Context mContext;

	public DownloadManagerUtil(Context context) {
		mContext = context;
	}
	public long download(String url, String title, String description){
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Restricts the download to Wi-Fi, so it waits while only mobile data is available.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ichat.apk");
		request.setTitle(title);
		request.setDescription(description);
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned id identifies this download and is what clearCurrentTask expects.
		return downloadManager.enqueue(request);
	}
	public void clearCurrentTask(long currentDownloadId){
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			downloadManager.remove(currentDownloadId);
		}catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
