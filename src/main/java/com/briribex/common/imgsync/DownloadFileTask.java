/*
 * AsyncTask that downloads a URL into a file under external storage. Callers set the target path,
 * type, toast flag, listener and optional object before execute. doInBackground picks a file name,
 * skips the request when that file already exists, and otherwise writes the response of an HTTP
 * GET through writeToSDCard, returning the name or null. onPostExecute runs on the UI thread,
 * shows toasts and reports to the listener. If the listener returns true, it opens the file with a
 * viewer intent typed by getMIMEType.
 */
package com.briribex.common.imgsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.ToastUtil;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadFileTask extends AsyncTask<String, Void, String> {

	/**
	 * 下载图片
	 */
	public static final int DOWNLOADTYPE_IMG = 0;

	/**
	 * 下载其他文件
	 */
	public static final int DOWNLOADTYPE_OTHER = 1;

	/**
	 * 文件名称
	 */
	private String strFileName;

	/**
	 * 文件路径
	 */
	private String strFilePath;

	/**
	 * 文件类型
	 */
	private int downloadtype = DOWNLOADTYPE_OTHER;

	/**
	 * Gets onStartDownload before the run and one onStopDownLoad from each onPostExecute.
	 */
	private DownloadFileListener downloadFileListener;

	private Context context;

	/**
	 * 是否显示Toast提示
	 */
	private boolean isShowToast = true;

	/**
	 * 可以传入一些其他参数
	 */
	private Object object;

	public DownloadFileTask(Context context) {
		this.context = context;
	}

	public void setShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

	/**
	 * 设置文件被类型
	 */
	public void setDownLoadType(int nDownloadType) {
		downloadtype = nDownloadType;
	}

	public void setDownloadFileListener(
			DownloadFileListener pDownloadFileListener) {
		this.downloadFileListener = pDownloadFileListener;
	}

	public void setObjectData(Object object) {
		this.object = object;
	}

	/**
	 * 设置文件被存放的路径（文件名称也必须在这里设置）
	 */
	public void setFilePath(String strFilePath) {
		// Example: "img/a.png" becomes "/img/a.png", giving folder "/img" and name "a.png".
		// getFilepath reads strFilePath, so a non-empty path must be set before execute.
		if (!TextUtils.isEmpty(strFilePath)) {
			if (!strFilePath.startsWith("/")) {
				strFilePath = "/" + strFilePath;
			}
			this.strFilePath = strFilePath.substring(0,
					strFilePath.lastIndexOf("/"));
			this.strFileName = strFilePath.substring(strFilePath
					.lastIndexOf("/") + 1);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		// Takes the URL-decoded last segment, and getName keeps only its final part:
		// "x%2F..%2Fy.png" decodes to "x/../y.png" and yields "y.png".
		String fileName = new File(URLDecoder.decode(url.substring(url
				.lastIndexOf("/") + 1))).getName();
		// These would name the folder itself or its parent, so they are cleared and a timestamp
		// name is used instead.
		if (".".equals(fileName) || "..".equals(fileName)) {
			fileName = "";
		}
		// Only image downloads use the name from setFilePath; other types keep the URL's name.
		if (downloadtype == DOWNLOADTYPE_IMG) {
			if (!TextUtils.isEmpty(strFileName)) {
				fileName = strFileName;
			}
		}

		if (TextUtils.isEmpty(fileName)) {
			fileName = "" + System.currentTimeMillis();
		}

		File fileexists = new File(getFilepath(), fileName);
		// An existing file with this name in the target folder counts as success, and no request is
		// made.
		if (fileexists.exists()) {
			return fileName;
		} else {
			try {
				HttpResponse response;
				response = ((HttpClient) new DefaultHttpClient()).execute(new HttpGet(url));
				// Any status other than 200 returns null without writing.
				if (200 == response.getStatusLine().getStatusCode()) {
					InputStream inputStream = response.getEntity().getContent();
					writeToSDCard(fileName, inputStream);
					inputStream.close();
					// Success is judged by the file's existence, because writeToSDCard reports no
					// errors to its caller.
					return new File(getFilepath(), fileName).exists() ? fileName : null;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (downloadFileListener != null) {
			downloadFileListener.onStartDownload();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		File file = getFilepath();
		boolean canopen = false;
		// Missing storage is checked first and overrides any result; this branch passes null
		// instead of object.
		if (!StorageUtil.isSDcardExist()) {
			if (isShowToast) {
				ToastUtil.showLongToast(context, "请插入SD卡");
			}
			if (downloadFileListener != null) {
				downloadFileListener.onStopDownLoad(false, "", null);
			}
			return;
		}

		if (result == null) {
			if (isShowToast) {
				ToastUtil.showLongToast(context, "连接错误！请稍后再试！");
			}
			if (downloadFileListener != null) {
				downloadFileListener.onStopDownLoad(false, "", object);
			}
			return;
		}

		String pathname = file.getAbsolutePath() + "/" + result;
		if (isShowToast) {
			ToastUtil.showLongToast(context, "已保存到SD卡。目录为: " + pathname);
		}
		if (downloadFileListener != null) {
			canopen = downloadFileListener.onStopDownLoad(true, pathname,
					object);
		}

		// The listener's return value alone decides whether a viewer is launched.
		if (canopen) {
			try {
				File storageFile = new File(file, result);
				openFileIntent(context, storageFile);
			} catch (Exception e) {
				e.printStackTrace();
				TLogUtils.log().i("downloadfiledownloadfile fail path is " + pathname);
				if (isShowToast) {
					ToastUtil.showToast(context,
							"下载成功,请前往" + file.getAbsolutePath() + "查看");
				}
			}
		}
	}

	private File getFilepath() {
		String rootpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String finalpath = strFilePath;
		// A folder already under the external root is used as is; otherwise it is appended, so
		// with root R, "/img" becomes R + "/img".
		if (!strFilePath.startsWith(rootpath)) {
			finalpath = rootpath + strFilePath;
		}
		File file = new File(finalpath);
		return file;
	}

	public void writeToSDCard(String fileName, InputStream input) {
		// Write errors are only printed, not rethrown; the partial file is deleted, so
		// doInBackground returns null.
		if (StorageUtil.isSDcardExist()) {
			File file = getFilepath();
			// A failed mkdirs shows up as the FileNotFoundException below, which leaves no file.
			if (!file.exists()) {
				file.mkdirs();
			}
			File storageFile = new File(file, fileName);
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(storageFile);
				byte buffer[] = new byte[2 * 1024];
				while (true) {
					int temp = input.read(buffer);
					if (temp == -1) {
						break;
					}
					output.write(buffer, 0, temp);
				}
				output.flush();
				output.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignored) {
					}
				}
				storageFile.delete();
			}
		} else {
			// Nothing is written, so doInBackground's existence check returns null.
			if (isShowToast) {
				ToastUtil.showLongToast(context, "请安装SD卡。");
			}
		}
	}

	public static void openFileIntent(Context context, File file) {

		if (context == null) {
			return;
		}

		try {
			Intent intent = getFileIntent(file, true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = getFileIntent(file, false);
			context.startActivity(intent);
		}
	}

	public static Intent getFileIntent(File file, boolean openType) {
		Uri uri = Uri.fromFile(file);
		String type = "*/*";
		if (openType) {
			type = getMIMEType(file.getName());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets a non-Activity context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	public static String getMIMEType(String file) {
		String type = "*/*";
		// 获取扩展名
		String end = file.substring(file.lastIndexOf(".") + 1, file.length())
				.toLowerCase();
		if (end.equals("pdf")) {
			type = "application/pdf";
		} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else if (end.equals("docx") || end.equals("doc")) {
			type = "application/msword";
		} else if (end.equals("xlsx") || end.equals("xls")) {
			type = "application/vnd.ms-excel";
		} else if (end.equals("pptx") || end.equals("ppt")) {
			type = "application/vnd.ms-powerpoint";
		} else {
			type = "*/*";
		}
		return type;
	}

	public interface DownloadFileListener {
		public void onStartDownload();

		/**
		 * Returning true asks the task to open the saved file with a viewer intent.
		 */
		public boolean onStopDownLoad(boolean isSuccess, String strFilepathName,
				Object pParager);
	}
}
