package com.zenbevel.ichat.downloader;

/**
 * Why a download failed: the kind of failure and the throwable behind it.
 */
public class FailReason {

    public enum FailType {
        /** 读写文件或网络流出错 */
        IO_ERROR,
        /** 下载地址为空 */
        URI_EMPTY,
        /** 其他的异常 */
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
