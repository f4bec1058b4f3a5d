package com.briribex.common.multicard.storage;

/**
 * 存储文件类型：each kind of file has its own folder under the storage root and the free space
 * it needs before writing.
 */
public enum StorageType {
    TYPE_TEMP("temp/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_FILE("file/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_FILE_LANGUAGE("file/language/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_AUDIO("audio/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_IMAGE("image/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_VIDEO("video/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_THUMB_IMAGE("thumb/", StorageUtil.THRESHOLD_MIN_SPCAE);

    private final String storageDirectoryName;
    private final long storageMinSize;

    StorageType(String storageDirectoryName, long storageMinSize) {
        this.storageDirectoryName = storageDirectoryName;
        this.storageMinSize = storageMinSize;
    }

    /** The folder of this kind under the storage root, ending with "/". */
    public String getStoragePath() {
        return storageDirectoryName;
    }

    /** The free space (bytes) needed before a file of this kind is written. */
    public long getStorageMinSize() {
        return storageMinSize;
    }
}
