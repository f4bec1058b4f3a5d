/*
 * Callbacks that show and hide the exit-call popup view.
 */
package com.media.ui.interfaze;

/**
 * 显示退出
 */
public interface IPopupView {

    void showPopCall();

    void hidePopCall();

}
