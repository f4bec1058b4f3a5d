package com.briribex.common.util;

import com.zenbevel.ichat.MyApplication;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * @return true when the string is a full http:// or https:// address (any case)
     */
    public static boolean isHttpUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Appends one "name=value" parameter to the url, after "?" when it has no query yet, else
     * after "&".
     */
    public static String joinUrlParam(String url, String param) {
        if (isEmpty(param)) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /**
     * Puts the link head in front of a local path, with exactly one "/" between them. A full
     * http(s) address is returned as it is.
     */
    public static String joinLocalUrl(String head, String url) {
        if (url == null) {
            url = "";
        }
        if (isHttpUrl(url) || isEmpty(head)) {
            return url;
        }
        if (head.endsWith("/") && url.startsWith("/")) {
            return head + url.substring(1);
        }
        if (!head.endsWith("/") && !url.startsWith("/") && url.length() > 0) {
            return head + "/" + url;
        }
        return head + url;
    }

    /**
     * The sub folder ("xx/", the first two hex digits of the name's MD5) that spreads files stored
     * by MD5 over 256 folders.
     */
    public static String getMD5Prefix(String fileName) {
        String md5 = MD5Util.toMD5(fileName == null ? "" : fileName);
        return md5.substring(0, 2) + "/";
    }

    /**
     * The application's string resource.
     */
    public static String getString(int resId) {
        return MyApplication.getContext().getString(resId);
    }
}
