/*
 * Routes external-storage work for the app through the MultiCard singleton: path lookups, space
 * checks, cache scanning and image display. The write-path helpers ask MultiCard for a location,
 * turn its low-space and no-space results into toasts, and return null on failure. The cache scan
 * walks every STORAGE_TYPE with a non-negative retention and sorts each file into a hit or miss
 * map by age. Image loading names the cached file by the MD5 of the URL and joins relative URLs to
 * a configured head. It downloads through AsyncImageLoaderLocal when no cached copy is found, then
 * gives the decoded, optionally masked bitmap to the ImageView and an ImageLoadListener.
 */
package com.briribex.common.multicard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.util.BitmapUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.localdata.KxAppConfig;
import com.tormenia.baselib.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 外存储（SDCARD）统一管理类。
 * 本工具类主要完成如下功能：
 * <li>读写路径。获取各类型文件的读写路径，并做存储空间检查与提示。</li>
 * <li>目录管理。暴露目录查询功能。</li>
 * <li>缓存清理。扫描需要清理的缓存文件。</li>
 * <li>图片加载。先缓存到存储卡再显示。</li>
 * 
 */
public class StorageUtil {
	/**
	 * 存储数据类型定义，包含子文件夹、是否按MD5存储、最小空间与缓存保留天数。
	 */
	
	public static enum STORAGE_TYPE {

		/** 业务数据文件 **/
		TYPE_DATA("data/", false, 0), 

		/** 文本文件 **/
		TYPE_TXT("txt/", false, 0),

		/** 日志文件TYPE_LOG **/
		TYPE_LOG("log/", false, 7), 

		/** APK安装包 **/
		TYPE_APK("apk/", false, 0),

		/** 临时文件 **/
		TYPE_TEMP("temp/", false, 0),

		/** 邮件 **/
		TYPE_MAIL("mail/", false, 7),

		/** 头像 **/
		TYPE_HEAD("avatar/", false, -1),

		/** 背景图片 **/
		TYPE_BG("background/", false, -1),

		/** 二维码 **/
		TYPE_QRCODE("qrcode/", false, -1),

		/** 贴纸 **/
		TYPE_STICKER("sticker/", false, -1),

		/** 图标 **/
		TYPE_PA_ICON("pa_icon/", false, -1),

		/** 图片缓存 **/
		TYPE_BMP_CACHE("img_cache/", false, 0),

		/** 图片文件 **/
		TYPE_IMAGE("image/", true, 0),
		
		/** 音频文件 **/
		TYPE_AUDIO("audio/", true, 0),
		
		/** 视频文件 **/
		TYPE_VIDEO("video/", true, 0),

		/** 图片文件缩略图 **/
		TYPE_THUMB_IMAGE("thumb/", true, 7),

		/** 视频文件缩略图 **/
		TYPE_THUMB_VIDEO("thumb/", true, 7),

		/** 音乐文件缩略图 **/
		TYPE_THUMB_MUSIC("thumb/", true, 7),

		/** 分享文件缩略图 **/
		TYPE_THUMB_SHARE("thumb/", true, 7),

		/** 文件 **/
		TYPE_FILE("file/", false, 0)
		;



		/** 存储目录（存储本身的目录）**/
		public String storageDirName;

		/** 是否按MD5存储 **/
		public boolean storageByMD5;

		
		/** 最小空间 **/
		public long storageMinSize;

		/** 缓存保留天数，小于0表示不清理 **/
		public int keepCacheDays;

		/**
		 * Every constant gets the same storageMinSize, 1024 * 1024 * 20 = 20,971,520 bytes; only
		 * the folder, the MD5 flag and the retention days differ. A negative keepCacheDays, as for
		 * TYPE_HEAD or TYPE_BG, makes scanCleanCacheDirectory skip the type, while the four
		 * thumbnail types share "thumb/" and may point the scan at the same files more than once.
		 */
		STORAGE_TYPE(String storageDirName, boolean storageByMD5, int keepCacheDays) {
			this.storageDirName = storageDirName;
			this.storageByMD5 = storageByMD5;
			this.storageMinSize = 1024 * 1024 * 20;
			this.keepCacheDays = keepCacheDays;
		}
	}
	

	/** 下载的APK文件目录（APK安装包） **/
	private static final String APK_DIRECTORY_NAME = "apk/";
	/**
	 * These folder names mirror the storageDirName strings of STORAGE_TYPE, for example
	 * IMAGE_DIRECTORY_NAME matches the folder of TYPE_IMAGE.
	 */
	private static final String AUDIO_DIRECTORY_NAME = "audio/";
	/** 头像目录 **/
	private static final String HEAD_DIRECTORY_NAME = "avatar/";

	/** 背景图片 **/
	private static final String BG_DIRECTORY_NAME = "background/";
	private static final String DATA_DIRECTORY_NAME = "data/";
	/** 文件 **/
	private static final String FILE_DIRECTORY_NAME = "file/";
	private static final String IMAGE_DIRECTORY_NAME = "image/";
	private static final String LOG_DIRECTORY_NAME = "log/";
	/** MAIL目录 **/
	private static final String MAIL_DIRECTORY_NAME = "mail/";
	private static final String PA_ICON_DIRECTORY_NAME = "pa_icon/";

	/** 二维码 **/
	private static final String QRCODE_DIRECTORY_NAME = "qrcode/";
	private static final String STICKER_DIRECTORY_NAME = "sticker/";
	//临时文件目录
	private static final String TEMP_DIRECTORY_NAME = "temp/";
	private static final String THUMB_DIRECTORY_NAME = "thumb/";
	private static final String TXT_DIRECTORY_NAME = "txt/";

	/** 图片缓存目录 **/
	private static final String BMP_CACHE_DIRECTORY_NAME = "img_cache/";
	private static final String VIDEO_DIRECTORY_NAME = "video/";
	/**
	 * Process-wide flag for getDownloadPath: it is set true once the low-space toast has shown and
	 * nothing in this class clears it, so that toast appears at most once per process.
	 */
	private static Boolean alreadyShowNotEnoughWarningTip = false;

	/**
	 * Delegates to MultiCard to find the folder for the given type, with no space check and no
	 * toast.
	 */
	public static String getReadDirectoryByDirType(STORAGE_TYPE fileType) {
		return MultiCard.getInstance().getReadDirectoryByDirType(fileType);
	}
	
	/**
	 * 获取可读写路径，不提示错误
	 * 
	 * @param context
	 * @param fileName
	 *            不带类型的文件名称
	 * @param fileType
	 *            文件类型
	 * @return（存储失败返回null）存储失败返回null
	 */
	public static String getWritePathIgnoreError(Context context, String fileName,
			STORAGE_TYPE fileType) {
		// With tip false no toast is shown, so context is never used for messages; failures still
		// come back as null.
		return getWritePath(context, fileName, fileType, false, null, null);
	}

	/**
	 * Case-insensitive suffix test that returns true for paths ending in .3gp or .mp4, so "A.MP4"
	 * gives true and "a.avi" gives false; a null path throws NullPointerException.
	 */
	public static boolean isInvalidVideoFile(String filePath) {
		if (filePath.toLowerCase().endsWith(".3gp")
				|| filePath.toLowerCase().endsWith(".mp4")) {
			return true;
		}
		return false;
	}

	/**
	 * Substring test, not an exact match: any mimetype containing jpg, jpeg, png or bmp in any
	 * case gives true, so both "image/JPEG" and "image/png" do.
	 */
	public static boolean isInvalidPictureFile(String mimetype) {
		if (mimetype.toLowerCase().contains("jpg")
				|| mimetype.toLowerCase().contains("jpeg")
				|| mimetype.toLowerCase().contains("png")
				|| mimetype.toLowerCase().contains("bmp")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取可写路径
	 * 
	 * @param context
	 *            用于显示提示
	 * @param fileName
	 *            不带类型的文件名称
	 * @param fileType
	 *            文件类型
	 * @return（存储失败返回null）存储失败返回null
	 */
	public static String getWritePath(Context context, String fileName,
			STORAGE_TYPE fileType) {
		// Same as the six-argument form below with tips on and the default toast texts.
		return getWritePath(context, fileName, fileType, true, null, null);
	}
	
	public static String getWritePath(String fileName, STORAGE_TYPE fileType) {
		// No context is passed, so tips are turned off and callers get only the path or null.
		return getWritePath(null, fileName, fileType, false, null, null);
	}
	
	/**
	 * Asks MultiCard for a write location, warns on low space, makes sure the parent folder exists
	 * and returns the full path. Null comes back when MultiCard throws LimitSpaceUnwriteException
	 * or IllegalArgumentException. In the first case a toast is shown when tip is set: errorTip if
	 * it is given, else a message chosen by file type.
	 */
	public static String getWritePath(Context context, String fileName,
			STORAGE_TYPE fileType, boolean tip, String warnningTip,
			String errorTip) {
		try {
			MultiCardFilePath pathInfo = MultiCard.getInstance().getWritePath(
					fileName, fileType);

			// Code 1 from MultiCard is treated as the low-space warning: the path is still
			// returned, a toast is added, and warnningTip overrides the default text.
			if (pathInfo.getCode() == 1 && tip) {
				// 存储器即将满，建议清理
				if (TextUtils.isEmpty(warnningTip)) {
					ToastUtil.showToast(context,
							"剩余存储空间很少，建议清理存储卡");
				} else {
					ToastUtil.showToast(context,warnningTip);
				}

			}

			// 检查文件目录是否存在
			File file = new File(pathInfo.getFilePath());
			// Creating the folder here lets callers open the returned path for writing straight
			// away.
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			return pathInfo.getFilePath();
		} catch (LimitSpaceUnwriteException e) {
			
			e.printStackTrace();
			// 存储器空间不足
			if (tip) {

				if (TextUtils.isEmpty(errorTip)) {
					// Without a custom errorTip, avatars get their own message and every other
					// type gets the multimedia one.
					if (fileType == STORAGE_TYPE.TYPE_HEAD) {
						ToastUtil.showToast(context,
								"SD卡被拔出或存储空间不足，无法保存头像");
					} else {

						ToastUtil.showToast(context,
								 "存储空间不足，无法保存此次多媒体消息");
					}
				} else {
					ToastUtil.showToast(context,errorTip);
				}
			}
		} catch (IllegalArgumentException e) {
			
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据文件名获取带具体路径的完整的文件名
	 * 
	 * @param fileName
	 *            不带后缀
	 * @param fileType
	 */
	public static String getReadPath(String fileName, STORAGE_TYPE fileType) {
		// Pure delegation, so MultiCard decides which card holds the file; callers in this class
		// treat an empty result as not cached and start a download.
		return MultiCard.getInstance().getReadPath(fileName, fileType);
	}

	/**
	 * 根据文件名获取带具体路径的完整的文件路径
	 * 
	 * @param fileName
	 *            不带后缀
	 * @param fileType
	 */
	public static String getReadDir(String fileName, STORAGE_TYPE fileType) {
		// Delegates to MultiCard for the directory part of the file's location.
		return MultiCard.getInstance().getReadDir(fileName, fileType);
	}

	/**
	 * type selects the card whose presence is checked: 0 uses isSDcardExist, 1 the external card,
	 * and any other value skips the presence check and goes straight to the space tests. A failed
	 * error-level check returns false, while a failed warning-level check only adds a toast and
	 * still returns true. bNeedTip gates every toast.
	 */
	public static boolean hasEnoughSpaceForWrite(Context context,
			STORAGE_TYPE fileType, int type, boolean bNeedTip) {
		// 检查内外置卡是否存在
		if (type == 0) {
			if (!isSDcardExist()) {
				if (bNeedTip)
					ToastUtil.showToast(context, "请插入SD卡");
				return false;
			}
		} else if (type == 1) {
			if (!MultiCard.getInstance().isExternalSDCardExist()) {
				if (bNeedTip)
					ToastUtil.showToast(context, "请插入SD卡");
				return false;
			}
		}

		// A false result from the error-level check means there is too little room to write this
		// type, so the method stops with false.
		if (!MultiCard.getInstance().isLimitSDCardSpaceForWriteError(fileType,
				type)) {
			if (bNeedTip)
				ToastUtil.showToast(context,
						 "存储空间不足，无法保存此次多媒体消息");
			return false;
		}

	
		if (!MultiCard.getInstance().isLimitSDCardSpaceForWriteWarning(
				fileType, type)) {
			if (bNeedTip)
				ToastUtil.showToast(context,
						 "剩余存储空间很少，建议清理存储卡");
		}

		return true;
	}

	/**
	 * 获取SDCARD的剩余空间
	 * 
	 * @return 剩余字节数
	 */
	public static long getAvailableExternalSize() {

		// 获取SDCARD的路径，返回null，表示没有SD卡
		File esd = Environment.getExternalStorageDirectory();
		// Guard for a missing storage directory: it reports zero bytes instead of building a
		// StatFs.
		if (esd == null) {
			return 0;
		}

		// 获取磁盘可用块数
		StatFs stat = new StatFs(esd.getPath());
		long totalBlocks = stat.getAvailableBlocks();

		// 每一块的大小
		long blockSize = stat.getBlockSize();
		// Both factors are longs, so the product does not overflow int: 1,000,000 available blocks
		// of 4096 bytes give 4,096,000,000, which is beyond the int range.
		long size = totalBlocks * blockSize;

		return size;
	}

	/**
	 * 判断SDCARD是否存在
	 */
	public static boolean isSDcardExist() {
		// Delegates to MultiCard; it is the first gate in getDownloadPath and in
		// hasEnoughSpaceForWrite with type 0.
		return MultiCard.getInstance().isSDCardExist();
	}

	/**
	 * Quiet variant of getWritePath for background downloads. Toasts use the application context
	 * and appear at most once per process through alreadyShowNotEnoughWarningTip. Unlike
	 * getWritePath it does not create the parent folder, and any exception other than
	 * LimitSpaceUnwriteException also yields null.
	 */
	public static String getDownloadPath(final String filename,
			STORAGE_TYPE fileType) {
		if (!isSDcardExist()) {
			return null;
		}
		try {
			MultiCardFilePath pathInfo = MultiCard.getInstance().getWritePath(
					filename, fileType);
			if (pathInfo.getCode() == 1
					&& alreadyShowNotEnoughWarningTip == false) {
				alreadyShowNotEnoughWarningTip = true;
				ToastUtil.showToast(ApplicationBase.getInstance()
						.getApplicationContext(), "剩余存储空间很少，建议清理存储卡");
			}
			return pathInfo.getFilePath();
		} catch (LimitSpaceUnwriteException e) {
			// Running out of space shows the same low-space text as the warning case, still only
			// once.
			if (!alreadyShowNotEnoughWarningTip) {
				alreadyShowNotEnoughWarningTip = true;
				ToastUtil.showToast(ApplicationBase.getInstance()
						.getApplicationContext(), "剩余存储空间很少，建议清理存储卡");
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 初始化多卡管理
	 */
	public static void initMultiCard() {
		// Forwards to MultiCard.init(); most helpers here reach storage through
		// MultiCard.getInstance().
		MultiCard.init();
	}

	/**
	 * 扫描保存内容的目录，过滤出来需要清理的文件列表
	 */
	public static ScanInfo scanCleanCacheDirectory() {
		// Gathers the results for every STORAGE_TYPE into one ScanInfo. Types with a negative
		// keepCacheDays add nothing, and a path found under more than one type appears once
		// because the map keys are absolute paths.
		ScanInfo scanInfo = new ScanInfo();

		for (STORAGE_TYPE type: STORAGE_TYPE.values()) {
			scanInfo.merge(scanCleanCacheDirectory(type));
		}

		return scanInfo;
	}

	/**
	 * 
	 * 扫描option类型的目录，过滤出需要清理的文件列表
	 * @param option 存储类型
	 * @return 扫描结果
	 *
	 */
	private static ScanInfo scanCleanCacheDirectory(
			STORAGE_TYPE option) {

		// MultiCard can return several directories for one type, and each one is scanned.
		List<MultiCard.StorageDirectory> dataDirectoryList = MultiCard
				.getInstance().getDirectorysByDirType(option);

		ScanInfo scanInfo = new ScanInfo();
		for (int i = 0; i < dataDirectoryList.size(); i++) {

			String dataDirectory = dataDirectoryList.get(i).path;
			File file = new File(dataDirectory);
			// Missing folders and types kept forever (keepCacheDays below 0) are skipped; a
			// keepCacheDays of 0 is still scanned.
			if (file.exists() && file.isDirectory()
					&& option.keepCacheDays >= 0) {

				scanInfo.merge(scanDirectoryRecursion(file,
						option.keepCacheDays));
			}
		}

		return scanInfo;
	}

	/** 
	 * 
	 * 递归扫描目录
	 * 用来找出当前目录中需要清理的文件
	 * @param dir
	 * @param days 缓存保留天数
	 *
	 */
	private static ScanInfo scanDirectoryRecursion(File dir, int days) {

		// Walks dir depth-first and passes the same retention to every subfolder; the result lists
		// files only, never folders.
		ScanInfo scanInfo = new ScanInfo();

		File[] fileList = dir.listFiles();
		// listFiles returns null when dir is not a directory or cannot be read, which gives an
		// empty result instead of an exception.
		if (fileList == null) {
			return scanInfo;
		}
		for (int i = 0; i < fileList.length; i++) {

			File file = fileList[i];
			if (file.isDirectory()) {

				scanInfo.merge(scanDirectoryRecursion(file, days));
			} else if (file.isFile()) {

				// The file named by MultiCard.NO_MEDIA_FILE_NAME is not reported in either map.
				if (!file.getName().equals(MultiCard.NO_MEDIA_FILE_NAME)) {
					// TimeUtil.isEarly decides from the retention days and the modification time.
					// A true result puts the file in hitFileMap as a cleanup candidate; otherwise
					// it goes to missFileMap, and both store the size in bytes.
					boolean isEarly = TimeUtil.isEarly(days,
							file.lastModified());
					if (isEarly) {
						scanInfo.hitFileMap.put(file.getAbsolutePath(), file.length());
					} else {
						scanInfo.missFileMap.put(file.getAbsolutePath(), file.length());
					}
				}
			}
		}

		return scanInfo;
	}

	/**
	 * 
	 * 缓存文件的命中情况记录
	 */
	public static class ScanInfo {

		/**
		 * Both maps key on absolute path and hold the file length in bytes, so summing the
		 * hitFileMap values gives the size of the cleanup candidates.
		 */
		public Map<String, Long> hitFileMap = new HashMap<String, Long>();
		public Map<String, Long> missFileMap = new HashMap<String, Long>();

		/** 
		 * 
		 * 合并两个扫描信息
		 * @param scanInfo
		 *
		 */
		public void merge(ScanInfo scanInfo) {

			// putAll lets entries from the argument replace entries with the same path, and the
			// argument itself is left unchanged.
			hitFileMap.putAll(scanInfo.hitFileMap);
			missFileMap.putAll(scanInfo.missFileMap);
		}
	}

	/**
	 * The four public show*ImgWithStroage overloads differ only in the isShape flag they pass on
	 * (true for the Shape variants) and in whether a listener is given.
	 */
	public static final void showNormalImgWithStroage(final Context context, String strUrl,
			final ImageView iconImageView, boolean isEmptyGone,
			Drawable defDrawable, final boolean isSetBg, ImageLoadListener imageLoadListener) {
		showImgWithStroage(context, strUrl, iconImageView, isEmptyGone,
				defDrawable, isSetBg, false, imageLoadListener);
	}
	
	public static final void showShapeImgWithStroage(final Context context, String strUrl,
			final ImageView iconImageView, boolean isEmptyGone,
			Drawable defDrawable, final boolean isSetBg, ImageLoadListener imageLoadListener) {
		showImgWithStroage(context, strUrl, iconImageView, isEmptyGone,
				defDrawable, isSetBg, true, imageLoadListener);
	}
	
	public static final void showShapeImgWithStroage(final Context context, String strUrl,
			final ImageView iconImageView, boolean isEmptyGone,
			Drawable defDrawable, final boolean isSetBg) {
		showImgWithStroage(context, strUrl, iconImageView, isEmptyGone,
				defDrawable, isSetBg, true, null);
	}

	public static final void showNormalImgWithStroage(final Context context, String strUrl,
			final ImageView iconImageView, boolean isEmptyGone,
			Drawable defDrawable, final boolean isSetBg) {
		showImgWithStroage(context, strUrl, iconImageView, isEmptyGone,
				defDrawable, isSetBg, false, null);
	}

	/**
	 * Fetches an audio file into the TYPE_AUDIO cache and stores its local path as the tag of view
	 * rather than showing anything. The cache name is the MD5 of the URL as passed in, before any
	 * prefix is added.
	 */
	public static final void cacheFileWithStorage(Context context, String strUrl,
			final View view) {
		final String strMD5Url = MD5Util.MD5(strUrl);
		// Called before the cache check, so the one-time low-space toast can fire even when the
		// file is already cached.
		String strFileName = getDownloadPath(strMD5Url,
				STORAGE_TYPE.TYPE_AUDIO);
		String strFilePath = getReadPath(strMD5Url, STORAGE_TYPE.TYPE_AUDIO);
		String projectUrlHead = ConfigUtil.newInstance(
				ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
		if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://") && strUrl.indexOf(projectUrlHead) < 0) {
			if (projectUrlHead.endsWith("/")) {
				if (strUrl.startsWith("/"))
					strUrl = projectUrlHead + strUrl.substring(1);
				else
					strUrl = projectUrlHead + strUrl;
			}else {
				if (strUrl.startsWith("/"))
					strUrl = projectUrlHead + strUrl;
				else
					strUrl = projectUrlHead + "/" + strUrl;
			}
		} else if (strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			// 如果是本地文件，则不进行异步加载，直接设置用
			view.setTag(strUrl);
			return;
		}
		// An empty read path means no cached copy, so the loader downloads into strFileName. The
		// callback tags the view and looks the path up again by MD5 when the loader reports none.
		if (StringUtil.isEmpty(strFilePath)) {
			AsyncImageLoaderLocal localImageLoader = new AsyncImageLoaderLocal(
					context, strUrl, strFileName);
			localImageLoader.loadDrawable(null,
					new AsyncImageLoaderLocal.ImageCallback() {

				public void imageLoaded(ImageView imageView, String strIcon) {
					if (StringUtil.isEmpty(strIcon))
						strIcon = getReadPath(strMD5Url, STORAGE_TYPE.TYPE_AUDIO);
					view.setTag(strIcon);

				}

			});
		} else {
			view.setTag(strFilePath);
		}

	}
	
	/**
	 * 加载图片（先缓存后显示）
	 * @param strUrl
	 * @param iconImageView
	 * @param isEmptyGone
	 * @param defDrawable
	 * @param isSetBg
	 * @param isShape
	 */
	private final static void showImgWithStroage(final Context context, String strUrl,
			final ImageView iconImageView, boolean isEmptyGone,
			Drawable defDrawable, final boolean isSetBg, final boolean isShape, final ImageLoadListener imageLoadListener) {
		// onLoadStart fires first, before the placeholder is applied or any URL is examined.
		if(imageLoadListener!=null) {
			imageLoadListener.onLoadStart();
		}
		// With isEmptyGone the view stays hidden until a bitmap arrives, because
		// setBitmapWitImagView makes it visible again. Otherwise defDrawable is shown as
		// background or image, depending on isSetBg, while the image loads.
		if (null != iconImageView) {
			if (isEmptyGone) {
				iconImageView.setVisibility(View.GONE);
			} else {
				if (null != defDrawable) {
					if (isSetBg)
						iconImageView.setBackgroundDrawable(defDrawable);
					else
						iconImageView.setImageDrawable(defDrawable);
				}
			}
		}

		if (StringUtil.isEmpty(strUrl) == false) {
			if (strUrl.startsWith("res://")) {
				String resourceId = strUrl.substring(6);
				int nResId = -1;
				Bitmap bm = null;
				if (!StringUtil.isEmpty(resourceId)) {
					nResId = Integer.parseInt(resourceId);
					if (iconImageView != null) {
						iconImageView.setVisibility(View.VISIBLE);
						if (isSetBg)
							iconImageView.setBackgroundResource(nResId);
						else
							iconImageView.setImageResource(nResId);
					}
				}
				// The listener gets a bitmap decoded separately from the resource set on the view,
				// or null when no id was given.
				if (imageLoadListener != null) {
					Resources res = ApplicationBase.getInstance().getApplicationContext().getResources();
					if (nResId != -1)
						bm = BitmapFactory.decodeResource(res, nResId);
					imageLoadListener.onLoadComplete(bm);
				}
				return;
			} else {
				// The cache name is the MD5 of the URL before prefixing, so a relative and an
				// absolute form of the same image are cached as two separate files.
				final String strMD5Url = MD5Util.MD5(strUrl);
				String strFileName = getDownloadPath(strMD5Url,
						STORAGE_TYPE.TYPE_IMAGE);
				String strFilePath = getReadPath(strMD5Url,
						STORAGE_TYPE.TYPE_IMAGE);
				String projectUrlHead = ConfigUtil.newInstance(
						ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
				// With client_type "1" in KxAppConfig, relative URLs are resolved against the
				// dfsdownloadurl head instead of the project head.
				if ("1".equals(KxAppConfig.get("client_type"))) {
					projectUrlHead = ConfigUtil.newInstance(ApplicationBase.getInstance().
									getApplicationContext()).getLinkUrlHeadByType("dfsdownloadurl");
				}
				// Unlike cacheFileWithStorage, this branch keeps local paths under the external
				// storage root out of prefixing, so they fall to the next branch and are decoded
				// directly.
				if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://") && strUrl.indexOf(projectUrlHead) < 0
						&& !strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
					if (projectUrlHead.endsWith("/")) {
						if (strUrl.startsWith("/"))
							strUrl = projectUrlHead + strUrl.substring(1);
						else
							strUrl = projectUrlHead + strUrl;
					}else {
						if (strUrl.startsWith("/"))
							strUrl = projectUrlHead + strUrl;
						else
							strUrl = projectUrlHead + "/" + strUrl;
					}
				} else if (strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
					// 如果是本地图片，则不进行异步加载，直接设置用；
					setBitmapWitImagView(context, strUrl, iconImageView, isSetBg, isShape, imageLoadListener);
					return;
				}
				// No cached copy exists, so the image is downloaded to the write path. The
				// callback shows it on the view it receives and again looks the path up by MD5
				// when the reported path is empty.
				if (StringUtil.isEmpty(strFilePath)) {
					AsyncImageLoaderLocal localImageLoader = new AsyncImageLoaderLocal(
							context, strUrl, strFileName);
					localImageLoader.loadDrawable(iconImageView,
							new AsyncImageLoaderLocal.ImageCallback() {

						public void imageLoaded(ImageView imageView,
								String strIcon) {
							if (StringUtil.isEmpty(strIcon))
								strIcon = getReadPath(strMD5Url,
										STORAGE_TYPE.TYPE_IMAGE);
							setBitmapWitImagView(context, strIcon, imageView, isSetBg, isShape, imageLoadListener);
						}
					});
				} else {
					setBitmapWitImagView(context, strFilePath, iconImageView, isSetBg, isShape, imageLoadListener);
				}
			}
		} else {
			// For an empty URL the placeholder stays unless isEmptyGone is set, and the listener
			// still gets a null completion.
			if (isEmptyGone && null != iconImageView) {
				iconImageView.setVisibility(View.GONE);
			}
			if(imageLoadListener!=null) {
				imageLoadListener.onLoadComplete(null);
			}
		}
	}

	/**
	 * 加载图片（缓存后显示）
	 * @param strBitmapPath
	 * @param imageView
	 * @param bSetBg
	 * @param bShape
	 */
	private static final void setBitmapWitImagView(Context context, String strBitmapPath,
			ImageView imageView , boolean bSetBg,
			boolean bShape, ImageLoadListener imageLoadListener) {

		// Each exit of this method calls onLoadComplete once when a listener is set: null for an
		// empty path or a failed decode, and the final bitmap otherwise.
		if (StringUtil.isEmpty(strBitmapPath)) {
			if (imageLoadListener != null) {
				imageLoadListener.onLoadComplete(null);
			}
			return;
		}
		// A null decode counts as failure, and the view keeps whatever it showed before.
		Bitmap bm = BitmapUtil.decodeSampledForDisplay(strBitmapPath);
		if (bm == null) {
			System.gc();
			if (imageLoadListener != null) {
				imageLoadListener.onLoadComplete(null);
			}
			return;
		}
		// Shape requests are center-cropped to 100x100 by ThumbnailUtils and then masked into a
		// circle. Otherwise a config shape type of 1 gives rounded corners on the same 100x100
		// crop, and any other value keeps the bitmap at its decoded size.
		if (bShape) {
			bm = shapeImage(context, ThumbnailUtils.extractThumbnail(bm, 100, 100));
		} else if (ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).
								getShapeType() == 1) {
			bm = shapeImageByRadius(context, ThumbnailUtils.
							extractThumbnail(bm, 100, 100));
		}
		
		if (imageView != null){
			imageView.setVisibility(View.VISIBLE);
			
			if (bSetBg) {			
				// setBackgroundDrawable takes a Drawable, so the bitmap is wrapped in a
				// BitmapDrawable first.
				Drawable bmpDraw = new BitmapDrawable(bm);	
				imageView.setBackgroundDrawable(bmpDraw);
			} else {
				imageView.setImageBitmap(bm);				
			}			
		}
		if (imageLoadListener != null) {
			imageLoadListener.onLoadComplete(bm);
		}					
	}
	
	/**
	 * 将头像裁成圆形并叠加遮罩图片
	 * @param context
	 * @param bm
	 * @return
	 */
	public static Bitmap shapeImage(Context context, Bitmap bm) {
		Bitmap newbm = null;
		Bitmap bitmap = null;
		Canvas cv = null;
		Paint paint = null;
		int width;
		int height;
		int neww;
		int newh;
		float cornerX;
		float cornerY;
		Rect src;
		Rect dst;
		float rate;
		try {
			// The mask resource comes from the config and must be a BitmapDrawable; any other
			// drawable type throws ClassCastException, and the catch then returns bm.
			BitmapDrawable mask = (BitmapDrawable) (context.getResources()
					.getDrawable(ConfigUtil.newInstance(
							ApplicationBase.getInstance()
									.getApplicationContext()).getShapeBgResid()));
			bitmap = mask.getBitmap(); 
			paint = new Paint();
			paint.setAntiAlias(true); 
			paint.setColor(0xFF424242);
			Matrix matrix = new Matrix();
			width = bm.getWidth();
			height = bm.getHeight(); 
			neww = bitmap.getWidth();
			newh = bitmap.getHeight();
			// Scales bm to exactly the mask size, with x and y scaled separately. A 100x100 input
			// with a 120x120 mask uses 1.2 on both axes and yields 120x120, while a non-square
			// mask stretches the image.
			rate = ((float) neww) / ((float) width);
			matrix.postScale(rate, ((float) newh) / ((float) height));
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			newbm = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_8888);
			cv = new Canvas(newbm);
			src = new Rect(0, 0, bm.getWidth(), bm.getHeight()); 
			dst = new Rect(0, 0, bm.getWidth(), bm.getHeight()); 
			// These are integer halves of the mask size. The circle is centered there with radius
			// cornerX - 5, so a 120-wide mask gives center 60 and radius 55, leaving a 5-pixel
			// transparent border.
			cornerX = neww / 2;
			cornerY = newh / 2;
			cv.drawARGB(0X00, 0X00, 0X00, 0X00);
			cv.drawCircle(cornerX, cornerY, cornerX - 5, paint); 
			// SRC_IN keeps the photo only where the circle was drawn; switching to SRC_OVER then
			// lays the whole mask bitmap on top.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			cv.drawBitmap(bm, src, dst, paint); 
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			cv.drawBitmap(bitmap, 0, 0, paint); 
		} catch (Exception e) {
			// On failure the caller gets bm, which is already the scaled copy if the error came
			// after the rescale.
			e.printStackTrace();
			System.gc();
			return bm;
		}
		if (newbm == null)
			return newbm;
		
		try {
			newbm.isRecycled();
			return newbm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		return newbm;
	}
	
	/**
	 * 
	 * 将头像裁成圆角
	 * @param context
	 * @param bm
	 * @return
	 */
	public static Bitmap shapeImageByRadius(Context context, Bitmap bm) {

		Bitmap newbm = null;
		Canvas cv = null;
		Paint paint = null;
		Rect src;
		Rect dst;
		try {
			// The corner radius comes from the config, truncated to an int, and is used for both
			// the x and the y radius.
			int clvl = (int)(float)(ConfigUtil.newInstance(
					ApplicationBase.getInstance().getApplicationContext()).getShapeRadius());
			newbm = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_8888);
		    cv = new Canvas(newbm);
		    paint = new Paint();
	 	    src = new Rect(0, 0, bm.getWidth(), bm.getHeight()); 
			dst = new Rect(src);		
			RectF rect = new RectF(dst);
			float roundPX = clvl; // 圆角
			paint.setAntiAlias(true);// 设置画笔无锯齿
			// 先画了一个带圆角的矩形
			cv.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF424242);
			// The opaque rounded rectangle defines the shape; SRC_IN below keeps the picture only
			// inside it, so the corners become transparent.
			cv.drawRoundRect(rect, roundPX, roundPX, paint);
			// 再把原来的bitmap画到现在的bitmap
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			cv.drawBitmap(bm, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形
		} catch (Exception e) {
			
			e.printStackTrace();
			System.gc();
			// Any failure returns the input bitmap unchanged.
			return bm;
		}

		if (newbm == null)
			return newbm;
		try {
			newbm.isRecycled();
			return newbm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		return newbm;
	}

	/** 
	 * 
	 * 创建一个圆形图片
	 * 入参为原图的bm即可
	 * @param bt 原图
	 * @param circleWidth 圆形直径
	 * @return 圆形的bitmap
	 *
	 */
	public static Bitmap createCircleImage(Bitmap bt, int circleWidth) {

		try {

			// 建立画笔，抗锯齿
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// 创建画布
			Bitmap canvasBitmap = Bitmap.createBitmap(circleWidth, circleWidth,
					Bitmap.Config.ARGB_8888);
			// The circle is centered at circleWidth / 2 with the same radius, using integer
			// division, so 101 gives center and radius 50. bt is drawn at its own size from the
			// top-left without scaling, so only its top-left circleWidth square can show, and a
			// smaller bt leaves the rest transparent.
			Canvas canvas = new Canvas(canvasBitmap);

			// 绘制
			canvas.drawCircle(circleWidth / 2, circleWidth / 2,
					circleWidth / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bt, 0, 0, paint);

			return canvasBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Failures return the original bitmap; for example, createBitmap rejects a circleWidth
			// of 0 or less.
			return bt;
		}
	}



	/**
	 * 获取图片目录名
	 */
	public static String getImageType() {
		// Returns the same folder name that TYPE_IMAGE uses.
		return IMAGE_DIRECTORY_NAME;
	}

}
