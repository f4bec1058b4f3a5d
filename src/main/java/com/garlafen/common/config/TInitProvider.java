/*
 * Starts the app's SDKs and background services and keeps the language text files up to date.
 * initSDK sets up the SDKs and a foreground/background listener, runs the one-time lazy setup on a
 * thread pool, and then calls syncInit. syncInit starts three download chains, each on its own
 * thread. A timeline download that succeeds goes on to download its text package, and a package
 * download that succeeds tells TLanguageMessageProvider to drop its cached text. State shared
 * across callers is kept in the TCached singleton: the inited flag, the bitmap memory cache, the
 * network observer and the background flag.
 */
package com.garlafen.common.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.LruCache;

import com.baidu.mapapi.SDKInitializer;
import com.briribex.common.http.TDownloadHelper;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.thirdLogin.ThirdLoginHelper;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.WxUtil;
import com.zenbevel.ichat.util.ZJUtil;
import com.zenbevel.media.BadgeHelper;
import com.zenbevel.media.FloatingViewHelper;
import com.zenbevel.media.ForegroundCallbacks;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.media.NotificationHelper;
import com.zenbevel.phone.PhoneHelper;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.language.TLanguageMessageProvider;
import com.garlafen.common.language.TLanguageUrl;
import com.garlafen.common.network.NetWorkObservable;
import com.garlafen.common.third.sentry.TSentryProvider;
import com.garlafen.common.third.uploadfile.TUploadFileProvider;
import com.garlafen.common.websocket.WebSocketIM;
import com.garlafen.event.NetWorkChangeEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

import utils.filecol.FileSdInitUtil;

public class TInitProvider {

	private static final String TAG = "TInitProvider";

	/**
	 * Each getInstance call replaces this field, so download threads and directory setup use
	 * whichever context was passed most recently when they read it.
	 */
	private Context context;

	public TInitProvider(Context context) {
		this.context = context;
	}

	private static TInitProvider instance;

	/**
	 * Creates the shared instance on the first call and reuses it after that, but always stores
	 * the context it was given.
	 */
	public static TInitProvider getInstance(Context context) {
		if (null == instance) {
			instance = new TInitProvider(context);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * The three calls return at once because each one starts its own thread, so the downloads run
	 * concurrently and in no set order. The timeline sync is passed a null listener, so nobody is
	 * told how it ends.
	 */
	public void syncInit() {
		TLogUtils.e(TAG, "syncInit");
		syncSystemLanguageList();
		syncCodeMessagePackageTimeline();
		syncSystemLanguagePackageTimeline(null);
	}

	private void syncSystemLanguageList() {
		new Thread(() -> {
			String unMd5Url = TLanguageUrl.ReadSystemLanguageList.getUrl();
			TLogUtils.e(TAG, "syncSystemLanguageList down url is " + unMd5Url);
			if (!StringUtil.isHttpUrl(unMd5Url)) {
				return;
			}
			// The local file name is the MD5 of the URL, so the same URL always maps to the same
			// file and a new download overwrites the last one. The write path and the read path
			// come from the same hash and storage type.
			final String url = MD5Util.MD5(unMd5Url);
			String filePath = StorageUtil.getWritePath(url, StorageType.TYPE_FILE_LANGUAGE);
			TLogUtils.e(TAG, "syncSystemLanguageList down url is " + filePath + "; md5 url is " + url + " ; url is "
					+ unMd5Url);
			TDownloadHelper downloadHelper = new TDownloadHelper(context);
			downloadHelper.url(unMd5Url).filePath(filePath).download(new TDownloadHelper.DownloadListener() {
				@Override
				public void onSuccess(File file) {
					String path = StorageUtil.getReadPath(url, StorageType.TYPE_FILE_LANGUAGE);
					TLogUtils.e(TAG, "syncSystemLanguageList read path is " + path + "; md5 url is " + url);
					// Goes through the private overload with forceUpdate false, so the package is
					// downloaded only if a local timeline is already stored.
					syncSystemLanguagePackage();
				}

				@Override
				public void onError(String exception) {
					TLogUtils.e(TAG,
							"syncSystemLanguageList onError read path is " + exception + "; md5 url is " + url);
				}
			});
		}).start();
	}

	/**
	 * downloadListener may be null. It is called from the download callbacks, not on the caller's
	 * thread.
	 */
	public void syncSystemLanguagePackageTimeline(TDownloadHelper.DownloadListener downloadListener) {
		new Thread(() -> {
			String unMd5Url = TLanguageUrl.ReadSystemLanguageMessageTimeline.getUrl();
			if (!StringUtil.isHttpUrl(unMd5Url)) {// url是不是http
				return;
			}
			final String url = MD5Util.MD5(unMd5Url);
			String filePath = StorageUtil.getWritePath(url, StorageType.TYPE_FILE_LANGUAGE);
			TLogUtils.e(TAG, "syncSystemLanguagePackageTimeline down url is " + filePath + "; md5 url is " + url);
			TDownloadHelper downloadHelper = new TDownloadHelper(context);
			downloadHelper.url(unMd5Url).filePath(filePath).download(new TDownloadHelper.DownloadListener() {
				@Override
				public void onSuccess(File file) {
					String path = StorageUtil.getReadPath(url, StorageType.TYPE_FILE_LANGUAGE);
					TLogUtils.e(TAG, "syncSystemLanguagePackageTimeline read path is " + path + "; md5 url is " + url);
					// The package sync starts its own thread, so the caller's onSuccess runs
					// straight away and does not wait for the package download to finish.
					syncSystemLanguagePackage();
					if (null != downloadListener) {
						downloadListener.onSuccess(file);
					}
				}

				@Override
				public void onError(String exception) {
					TLogUtils.e(TAG,
							"syncSystemLanguagePackageTimeline onError read path is " + exception + "; md5 url is " + url);
					// The caller's listener hears about both outcomes. A successful timeline
					// download also goes on to the package download.
					if (null != downloadListener) {
						downloadListener.onError(exception);
					}
				}
			});
		}).start();

	}

	/**
	 * 初始化的时候的第一次
	 */
	private void syncSystemLanguagePackage() {
		syncSystemLanguagePackage(false, null);
	}

	/**
	 * A stored timeline of 0 or less, with forceUpdate false, makes the thread exit without
	 * calling the listener at all. For example, on a first run with timeline 0, only forceUpdate
	 * true leads to a download.
	 */
	public void syncSystemLanguagePackage(boolean forceUpdate, TDownloadHelper.DownloadListener downloadListener) {
		new Thread(() -> {
			long localTimeLine = TLanguageMessageProvider.getInstance(MyApplication.getContext())
					.getSystemLanguageTimelineWithLanguage();
			if (localTimeLine > 0 || forceUpdate) {
				String unMd5Url = TLanguageMessageProvider.getInstance(MyApplication.getContext()).getUrlWithSystemLanguage();
				// If the URL is not http, the listener still hears of it, through onError with an
				// empty message.
				if (!StringUtil.isHttpUrl(unMd5Url)) {
					if (null != downloadListener) {
						downloadListener.onError("");
					}
					return;
				}
				final String md5Url = MD5Util.MD5(unMd5Url);
				String filePath = StorageUtil.getWritePath(md5Url, StorageType.TYPE_FILE_LANGUAGE);
				TLogUtils.e(TAG, "syncCodeMessagePackage url = " + unMd5Url + " downpath is " + filePath
						+ "; md5 url is " + md5Url + "; url is " + unMd5Url);
				TDownloadHelper downloadHelper = new TDownloadHelper(context);
				downloadHelper.url(unMd5Url).filePath(filePath).download(new TDownloadHelper.DownloadListener() {
					@Override
					public void onSuccess(File file) {
						String path = StorageUtil.getReadPath(md5Url, StorageType.TYPE_FILE_LANGUAGE);
						TLogUtils.e(TAG, "syncCodeMessagePackage read path is " + path + "; md5 url is " + md5Url);
						// Invalidation happens only after the new file is on disk, so the provider
						// reloads the system-language text from the new file.
						TLanguageMessageProvider.getInstance(MyApplication.getContext()).invaliDataSystem();
						if (null != downloadListener) {
							downloadListener.onSuccess(file);
						}
					}

					@Override
					public void onError(String exception) {
						if (null != downloadListener) {
							downloadListener.onError(exception);
						}
						TLogUtils.e(TAG, "syncCodeMessagePackage faild read url is " + unMd5Url);
						// Download failures of the package are sent to Sentry along with the URL
						// that failed, in addition to the local log.
						TSentryProvider.getInstance(MyApplication.getContext()).sendExceptionReason("syncCodeMessagePackage faild read url is "+unMd5Url);
					}
				});

			}
		}).start();

	}

	/**
	 * Failures are ignored here without logging, and no package download follows.
	 */
	private void syncCodeMessagePackageTimeline() {// 同步消息版本
		new Thread(() -> {
			String unMd5Url = TLanguageUrl.ReadLanguageMessageTimeline.getUrl();
			if (!StringUtil.isHttpUrl(unMd5Url)) {// url是不是http
				return;
			}
			final String codeUrl = MD5Util.MD5(unMd5Url);
			String filePath = StorageUtil.getWritePath(codeUrl, StorageType.TYPE_FILE_LANGUAGE);
			TLogUtils.e(TAG, "syncCodeMessagePackageTimeline down url is " + filePath + "; md5 url is " + codeUrl);
			TDownloadHelper downloadHelper = new TDownloadHelper(context);
			downloadHelper.url(unMd5Url).filePath(filePath).download(new TDownloadHelper.DownloadListener() {
				@Override
				public void onSuccess(File file) {
					String path = StorageUtil.getReadPath(codeUrl, StorageType.TYPE_FILE_LANGUAGE);
					TLogUtils.e(TAG, "syncCodeMessagePackageTimeline read path is " + path + "; md5 url is " + codeUrl);
					// Goes on to the code-message package only after the timeline file has been
					// written.
					syncCodeMessagePackage();
				}

				@Override
				public void onError(String exception) {
				}
			});

		}).start();
	}

	private void syncCodeMessagePackage() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				long localMessageVersionTimeline = TLanguageMessageProvider.getInstance(MyApplication.getContext())
						.getLanguageMessageTimelineWithLanguage();
				// This chain has no forceUpdate option, so it downloads only when a positive local
				// timeline is stored.
				if (localMessageVersionTimeline > 0) {
					String codeMessageUrl = TLanguageMessageProvider.getInstance(MyApplication.getContext())
							.getUrlWithLanguageMessage();
					final String codeUrl = MD5Util.MD5(codeMessageUrl);
					String filePath = StorageUtil.getWritePath(codeUrl, StorageType.TYPE_FILE_LANGUAGE);
					TLogUtils.e(TAG, "syncCodeMessagePackage down url is " + filePath + "; md5 url is " + codeUrl);
					TDownloadHelper downloadHelper = new TDownloadHelper(context);
					downloadHelper.url(codeMessageUrl).filePath(filePath).download(new TDownloadHelper.DownloadListener() {
						@Override
						public void onSuccess(File file) {
							String path = StorageUtil.getReadPath(codeUrl, StorageType.TYPE_FILE_LANGUAGE);
							TLogUtils.e(TAG,
									"syncCodeMessagePackage read path is " + path + "; md5 url is " + codeUrl);
							// Tells the provider to reload the code-message text from the file it
							// just downloaded.
							TLanguageMessageProvider.getInstance(MyApplication.getContext()).invaliData();
						}

						@Override
						public void onError(String exception) {
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 懒加载初始化
	 */
	public void lazyInit() {
		TLogUtils.e(TAG, "lazyInit: inited的值是：" + TCached.getInstance().isInited());
		// The flag is kept on the TCached singleton and set only after the three steps have run,
		// so later calls on any instance skip them.
		if (!TCached.getInstance().isInited()) {// 只初始化一次
			initAppDirsecond();
			initLruCache();// 图片的一级缓存
			initPhotoError();
			TCached.getInstance().setInited(true);

		}
	}

	/**
	 * 利用context在应用专用目录下创建文件夹
	 */
	private void initAppDirsecond() {
		// getExternalFilesDir returns null when shared storage is not available. In that case none
		// of the subdirectories are created.
		File rootDir = context.getExternalFilesDir(null);// 专用区域
		if (null == rootDir) {
			return;
		} else {
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			// Each call asks for a standard subfolder inside the app's own external files
			// directory, and mkdirs creates it if it does not exist.
			File file1 = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			File file2 = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			File file3 = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			if (!file3.exists()) {
				file3.mkdirs();
			}
			File file4 = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (!file4.exists()) {
				file4.mkdirs();
			}
		}
	}

	public void initLruCache() {
		// maxMemory is in bytes, so dividing by 1024 gives KB, and the cache gets one eighth of
		// that. For example, a 256 MB heap gives 262144 KB, so cacheSize is 32768 KB.
		int totalsize = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = totalsize / 8;
		TCached.getInstance().setMemoryCache(new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entry size is also in KB, to match the capacity. A 1080×1920 ARGB_8888 bitmap
				// takes 8294400 bytes, so it counts as 8100 KB.
				return value.getByteCount() / 1024;
			}
		});
	}

	/**
	 * 设置 StrictMode 的 VmPolicy，用于 file:// Uri 暴露的问题
	 */
	private void initPhotoError() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	/**
	 * initData hands the lazy setup to a pool thread, so that setup may still be running after
	 * syncInit has started its downloads.
	 */
	public void initSDK() {
		MessageHelper.initialize();
		NotificationHelper.init(context);
		FloatingViewHelper.initWindowManager(context);
		ForegroundCallbacks.init(MyApplication.getInstance()).addListener(new ForegroundCallbacks.Listener() {
			@Override
			public void onBecameForeground() {
				// Other code can read the background flag from TCached.
				TCached.getInstance().setAppInBackground(false);
				// A heartbeat is sent on return to the foreground only if the socket has already
				// been initialized. The result of getInstance is not used.
				if (WebSocketIM.isInitialized()) {
					WebSocketIM.getInstance();
					WebSocketIM.sendHeartMessage();
				}
			}

			@Override
			public void onBecameBackground() {
				TCached.getInstance().setAppInBackground(true);
				// Notifications are cancelled only when setBadge returns 0.
				if (BadgeHelper.setBadge(context) == 0) {
					NotificationHelper.cancelNotification();
				}
			}
		});
		initData();
		FileSdInitUtil.getInstance().init(MyApplication.getInstance());
		initInstallWeibo(context);
		WxUtil.initWx(context);
		// Privacy consent is set before initialize, which the map SDK requires.
		SDKInitializer.setAgreePrivacy(context, true);
		SDKInitializer.initialize(MyApplication.getInstance());
		ZJUtil.initAdSdk(context);
		PhoneHelper.startPhoneListen(MyApplication.getInstance());
		TUploadFileProvider.getInstance(context).initTUploadFile();
		TSentryProvider.getInstance(context).init();
		// the language list and the timelines of the text packages
		syncInit();
	}

	private void initInstallWeibo(Context context) {
		ThirdLoginHelper.getInstance().initWeiboSdk(context);
	}


	private void initData() {
		ThreadManager.getPool().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the pool thread through the shared instance, so the lazy setup, the
				// network observer and the country data stay off the calling thread.
				TInitProvider.getInstance(context).lazyInit();
				loadOtherComponent();
				// Country data is loaded only after the network observer has been installed.
				TCountryProvider.getInstance(context).init();
			}
		});
	}

	private void loadOtherComponent() {
		// 得到当前的系统语言
		InternationalizationHelper.getCurrentSysLanguage();
		// 得到当前的机型
		String mBrandPhones = Build.MANUFACTURER.toLowerCase();
		// NetWorkObservable
		TCached.getInstance().setNetWorkObservable(new NetWorkObservable(context));
		// NetWorkObserver
		TCached.getInstance().setNetWorkObserver(NetWorkObserver -> {
			// The observer gets a boolean for whether the network is connected. The event reports
			// it together with the socket's own connected state.
			TLogUtils.WsForD("connected == " + NetWorkObserver);
			EventBus.getDefault().post(new NetWorkChangeEvent(NetWorkObserver, WebSocketIM.getInstance().isConnected()));
			// A reconnect is tried only when the network comes back and only if the socket was
			// initialized before.
			if (NetWorkObserver) {
				if (WebSocketIM.isInitialized()) {
					WebSocketIM.getInstance().reconnect();
				}
			}
		});
		// Registers the observer that was just stored, so the setter has to run before this line.
		TCached.getInstance().registerNetWorkObserver(TCached.getInstance().getNetWorkObserver());
	}
}
