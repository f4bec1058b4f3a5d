package com.briribex.common.multicard.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;

import java.io.File;

/**
 * 存储根目录：the folder (app-specific external storage, else internal files) under which every
 * {@link StorageType} has its sub folder.
 */
public class ExternalStorage {

    private static final String DEFAULT_DIR_NAME = "storage";
    private static ExternalStorage instance;

    private String sdkStorageRoot;

    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    /** Sets the root to dirName under the app's storage and creates the type folders. */
    public synchronized void init(Context context, String dirName) {
        String base = StorageUtil.getAppCacheDir(context);
        String name = TextUtils.isEmpty(dirName) ? DEFAULT_DIR_NAME : dirName;
        sdkStorageRoot = base + File.separator + name + File.separator;
        createSubFolders();
    }

    private synchronized String root() {
        if (sdkStorageRoot == null) {
            init(MyApplication.getContext(), DEFAULT_DIR_NAME);
        }
        return sdkStorageRoot;
    }

    private void createSubFolders() {
        File rootDir = new File(sdkStorageRoot);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        for (StorageType type : StorageType.values()) {
            File dir = new File(sdkStorageRoot + type.getStoragePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /** Recreates the folders when they were removed. */
    public void checkStorageValid() {
        File rootDir = new File(root());
        if (!rootDir.exists()) {
            createSubFolders();
        }
    }

    /** The path a file of the type is written to ("" for an empty name). */
    public String getWritePath(String fileName, StorageType type) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return getDirectoryByDirType(type) + fileName;
    }

    /** The path of an existing file of the type, or "" when there is none. */
    public String getReadPath(String fileName, StorageType type) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String path = getDirectoryByDirType(type) + fileName;
        return new File(path).exists() ? path : "";
    }

    /** The folder of the type, ending with "/". */
    public String getDirectoryByDirType(StorageType type) {
        return root() + type.getStoragePath();
    }

    /** Whether the storage root can be written. */
    public boolean isSdkStorageReady() {
        String rootPath = root();
        String external = Environment.getExternalStorageDirectory() == null ? null
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        if (external != null && rootPath.startsWith(external)) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        return true;
    }

    /** The free bytes on the storage holding the root. */
    public long getAvailableExternalSize() {
        try {
            StatFs stat = new StatFs(root());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
