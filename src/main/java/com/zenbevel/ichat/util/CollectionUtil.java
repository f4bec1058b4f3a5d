package com.zenbevel.ichat.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * File kinds of collected and sent files.
 */
public class CollectionUtil {

    /**
     * The extension of a file name, path or URL in lower case, without the dot and without any
     * query ("a/b/c.JPG?x=1" gives "jpg"); "" when the name has none.
     */
    public static String getFileType(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String path = name;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        if (slash >= 0) {
            path = path.substring(slash + 1);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
