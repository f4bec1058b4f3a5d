/*
 * Download categories, each with a numeric code returned by getType and a lowercase name; Unknown
 * uses -1.
 */
package com.garlafen.common.third.download.result;

/**
 * 下载类型
 */
public enum TDownloadType {
    File(4, "file"),
    Image(3, "image"),
    Audio(2, "audio"),
    Video(1, "video"),
    Unknown(-1, "unknown");

    private int type;
    private String typeStr;

    TDownloadType(int type, String typeStr) {
        this.type = type;
        this.typeStr = typeStr;
    }

    public int getType() {
        return type;
    }
}
