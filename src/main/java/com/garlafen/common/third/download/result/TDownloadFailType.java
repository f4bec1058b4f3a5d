package com.garlafen.common.third.download.result;

/**
 * 文件下载失败类型
 */
public enum TDownloadFailType {
    /**
     * 文件流异常
     **/
    IO_ERROR,
    /**
     * 文件路径是空的
     **/
    URI_EMPTY,
    /**
     * 其他的异常
     **/
    UNKNOWN
}
