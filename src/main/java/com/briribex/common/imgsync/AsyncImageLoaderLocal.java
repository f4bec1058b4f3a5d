/*
 * Downloads one image to a fixed save path and reports the readable local path. Each loadDrawable
 * call starts a worker thread that runs a DownloadFileTask. On success the listener posts the path
 * from StorageUtil.getReadPath to a main-looper Handler, which calls ImageCallback. A failed
 * download calls nothing.
 */
package com.briribex.common.imgsync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.briribex.common.multicard.StorageUtil;

/**
 * 下载图片到本地后加载
 */
public class AsyncImageLoaderLocal {

	private Context mContext;

	/**
	 * 下载的Url
	 */
	private String strDownloadUrl;

	/**
	 * 文件保存的路径
	 */
	private String strDownSaveFilePath;

	public AsyncImageLoaderLocal(Context context, String strDownloadUrl,
			String strDownSaveFilePath) {
		this.mContext = context;
		this.strDownloadUrl = strDownloadUrl;
		this.strDownSaveFilePath = strDownSaveFilePath;
	}

	public void loadDrawable(final ImageView imageView,
			final ImageCallback imageCallback) {

		// Bound to the main looper, so imageLoaded runs on the UI thread whichever thread called
		// loadDrawable.
		final Handler handler = new Handler(mContext.getMainLooper()) {
			public void handleMessage(Message message) {
				if (imageCallback != null) {
					imageCallback.imageLoaded(imageView, (String) message.obj);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				// The task is created and executed on this worker thread, so a Looper is prepared
				// first, and loop() keeps the thread running until the download stops.
				Looper.prepare();
				final Looper workerLooper = Looper.myLooper();
				DownloadFileTask task = new DownloadFileTask(mContext);
				task.setFilePath(strDownSaveFilePath);
				task.setDownLoadType(DownloadFileTask.DOWNLOADTYPE_IMG);
				task.setShowToast(false);
				task.setDownloadFileListener(new DownloadFileTask.DownloadFileListener() {

					@Override
					public boolean onStopDownLoad(boolean isSuccess,
							String strFilepathName, Object pParager) {
						if (isSuccess) {
							// The path is resolved from the configured save path, not from
							// strFilepathName, which the task builds on its own.
							String strPathname = StorageUtil.getReadPath(strDownSaveFilePath,
									StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
							Message message = handler.obtainMessage(0, strPathname);
							handler.sendMessage(message);
						}
						// Ends Looper.loop() below on success and failure alike, so the worker
						// thread exits.
						workerLooper.quit();
						// Returning false keeps DownloadFileTask from launching a viewer for the
						// image.
						return false;
					}

					@Override
					public void onStartDownload() {

					}
				});
				task.execute(strDownloadUrl);
				Looper.loop();
			}

		}.start();
	}

	public interface ImageCallback {
		public void imageLoaded(ImageView imageView, String filePath);
	}
}
