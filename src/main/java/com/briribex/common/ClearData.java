package com.briribex.common;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存/应用数据
 */
public class ClearData {

    /** Empties the internal and the external cache folders. */
    public static void clearAllCache(Context context) {
        cleanInternalCache(context);
        cleanExternalCache(context);
    }

    /** Empties the internal cache folder (/data/data/&lt;package&gt;/cache). */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** Empties the app-specific external cache folder. */
    private static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Removes all data of the app: caches, databases, preferences and files.
     */
    public static void cleanApplicationData(Context context) {
        clearAllCache(context);
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContents(new File(dataDir, "shared_prefs"));
        }
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
