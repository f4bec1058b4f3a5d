/*
 * Gives elapsed time both as display text and as milliseconds.
 */
package com.media.ui.interfaze;

public interface ITimeInfo {

    /**
     * 时间字符串
     */
    String getTimeString();

    /**
     * 时间，毫秒
     */
    long getDuration();
}
