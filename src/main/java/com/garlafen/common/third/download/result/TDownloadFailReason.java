/*
 * Immutable pair of a failure category and its underlying throwable, handed to download failure
 * callbacks.
 */
package com.garlafen.common.third.download.result;

/**
 * 下载失败原因
 */
public class TDownloadFailReason {

    private final TDownloadFailType type;
    private final Throwable cause;

    /**
     * Neither argument is checked, so either may be null.
     */
    public TDownloadFailReason(TDownloadFailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public TDownloadFailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
