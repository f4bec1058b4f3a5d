package com.media.ui.interfaze;

/**
 * 显示悬浮窗
 */

public interface IFloatingView {
    /**
     * 显示悬浮窗
     */
    void showFloatingView();
}
