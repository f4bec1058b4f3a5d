package com.media.ui.interfaze;

/**
 * 隐藏悬浮窗按钮
 */

public interface IHideFloatingView {
    /**
     * 隐藏悬浮窗按钮
     */
    void hideFloatingView();
}
