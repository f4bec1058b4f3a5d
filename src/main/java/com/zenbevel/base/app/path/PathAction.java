package com.zenbevel.base.app.path;

import android.content.Context;

import java.io.File;

/**
 * Folder creation for {@link PathConfig}.
 */
public class PathAction {

    /**
     * The app's root folder ("garlafen" under the app-specific external storage, else under the
     * internal files), ending with a separator; null when it can't be created.
     */
    public static String createRootDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, PathConfig.ROOT_DIR);
        if (!root.exists() && !root.mkdirs()) {
            return null;
        }
        return root.getAbsolutePath() + File.separator;
    }

    /** Creates the folder (and its parents); true when it exists afterwards. */
    public static boolean createDirectory(String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
