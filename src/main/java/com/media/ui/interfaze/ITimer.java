/*
 * Single callback that is invoked after timing has started.
 */
package com.media.ui.interfaze;

public interface ITimer {
    /**
     * 计时开始后回调
     */
    void onStarted();
}
