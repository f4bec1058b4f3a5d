package com.briribex.org.widget.webview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * EcWebView 预加载缓存文件管理类
 */
public class EcWebCacheUtil {
	
	/**
	 * Assets文件目录
	 */
	private static final String ANDROID_ASSET = "file:///android_asset/";
	/**
	 * JELLYBEAN系统号
	 */
	private static final int SDK_INT_JELLYBEAN = 16;
	/**
	 * 预加载缓存目录
	 */
	private static String mCacheRootPath;

	/**
	 * 获取缓存对应根目录
	 * @param context
	 * @return
	 */
	public static String getDefaultCacheRootPath(Context context){
		// Only builds the path from the package name. It does not store it, so callers still pass
		// it to setCacheRootPath.
		return "/data/data/" + context.getPackageName() + "/ecwebview/cache/";
	}

	/**
	 * 如果asset url 则获取缓存url，否则返回原url
	 * @param url
	 * @return
	 */
	public static String getLoadUrl(String url) {

	    return (isAffectedAssetUrl(url)) ? getCacheUrlFromAssetUrl(url) : url;
	}

	/**
	 * 检测是否为asset url
	 * @param url
	 * @return
	 */
	public static boolean isAffectedAssetUrl(String url) {

	    return isAffectedOsVersion() && (url != null) && (URLUtil.isAssetUrl(url));
	}

	/**
	 *是否android 3.x - 4.0
	 * @return
	 */
	public static boolean isAffectedOsVersion() {

	    // True for API levels 11 through 15, since HONEYCOMB is 11 and the upper bound of 16 is
	    // excluded.
	    return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < SDK_INT_JELLYBEAN));
	}

	/**
	 * 通过Asset url获取对应缓存地址
	 * @param assetUrl
	 * @return
	 */
	public static String getCacheUrlFromAssetUrl(String assetUrl) {

	    // Only the first occurrence of the asset prefix is replaced with the cache root URL.
	    return assetUrl.replaceFirst(ANDROID_ASSET, getCacheRootUrl());
	}

	/**
	 * 获取缓存Url头,file://缓存目录
	 * @return
	 */
	public static String getCacheRootUrl() {

	    return "file://" + getCacheRootPath();
	}

	/**
	 * 获取缓存目录
	 * @return
	 */
	public static String getCacheRootPath() {

	    return mCacheRootPath;
	}

	/**
	 * 设置缓存目录
	 * @param cacheRootPath
	 */
	public static void setCacheRootPath(String cacheRootPath) {

	    mCacheRootPath = cacheRootPath;
	}

	/**
	 * 检测是否需要执行缓存
	 * @param pageUrl
	 * @param cacheRootUrl
	 * @return
	 */
	public static boolean needsCacheCopy(String pageUrl, String cacheRootUrl) {

	    // A page needs copying only when it is loaded from the cache root on an affected version.
	    return isAffectedOsVersion() && (pageUrl.startsWith(cacheRootUrl));
	}

	/**
	 * 获取原始文件名
	 * @param cacheUrl
	 * @param cacheRootUrl
	 * @return
	 */
	public static String getSourceFileNameFromCacheUrl(String cacheUrl, String cacheRootUrl) {

	    // Removing the root leaves a relative path, such as "www/a.html", which is the asset name
	    // opened by copyFile. Taking the URI path drops any query or fragment.
	    return getPathFromUrl(cacheUrl.replaceFirst(cacheRootUrl, ""));
	}

	/**
	 * 获取目标文件名
	 * @param cacheUrl
	 * @return
	 */
	public static String getDestFileNameFromCacheUrl(String cacheUrl) {

	    // Returns the absolute disk path from the file URL, for example
	    // "/data/data/p/ecwebview/cache/www/a.html".
	    return getPathFromUrl(cacheUrl);
	}

	/**
	 * 通过url获取path
	 * @param url
	 * @return
	 */
	public static String getPathFromUrl(String url) {

	    return Uri.parse(url).getPath();
	}

	/**
	 * 复制asset文件到缓存目录
	 * @param context
	 * @param sourceFileName
	 * @param destFileName
	 * @return
	 */
	public static boolean copyFile(
	        Context context,
	        String sourceFileName,
	        String destFileName) {

	    boolean result = false;

	    AssetManager assetManager = context.getAssets();
	    File destFile = new File(destFileName);
	    // Creates the missing parent directories of the target before the output stream opens it.
	    destFile.getParentFile().mkdirs();

	    InputStream inputStream = null;
	    OutputStream outputStream = null;
	    try {

	        inputStream = assetManager.open(sourceFileName);
	        outputStream = new FileOutputStream(destFile);
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = inputStream.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, length);
	        }
	        inputStream.close();
	        outputStream.flush();
	        outputStream.close();

	        // Returns true only after every chunk has been written and both streams closed. Any
	        // exception is printed and the method returns false.
	        result = true;

	    } catch (Exception e) {

	        e.printStackTrace();
	    } finally {
	        try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) { }
	        try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) { }
	    }
	    return result;
	}
}
