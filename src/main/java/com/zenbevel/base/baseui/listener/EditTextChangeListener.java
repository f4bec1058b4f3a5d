package com.zenbevel.base.baseui.listener;

/**
 * Callbacks from an input field: one for when its content changes between empty and non-empty, one
 * for a message to show as a toast.
 */
public interface EditTextChangeListener {

    /**
     * 输入框内容改变时回调
     *
     * @param isEmpty 是否为空
     */
    void onTextChange(boolean isEmpty);

    /**
     * toast文字提示
     */
    void onTextToast(String msg, int index);
}
