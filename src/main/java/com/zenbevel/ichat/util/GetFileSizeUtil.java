package com.zenbevel.ichat.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of the cache folders, for the clear-cache setting.
 */
public class GetFileSizeUtil {

    /**
     * Bytes held by the internal and external cache folders, the ones
     * {@link com.briribex.common.ClearData#clearAllCache(Context)} empties.
     */
    public static long getTotalCacheSize(Context context) {
        return getFileSize(context.getCacheDir()) + getFileSize(context.getExternalCacheDir());
    }

    /**
     * Bytes of a file, or of every file under a folder; 0 for null or a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * The number of plain files under a folder, at any depth.
     */
    public static int getFolderSubFilesNumber(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return 1;
        }
        int count = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                count += getFolderSubFilesNumber(child);
            }
        }
        return count;
    }

    /**
     * A byte count as "0B", "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024d);
    }
}
