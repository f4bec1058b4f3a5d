package com.briribex.org.widget.webview.utils;

import android.content.Context;

/**
 * Toast of the web view module: the same as {@link com.briribex.common.util.ToastUtil}.
 */
public class ToastUtil extends com.briribex.common.util.ToastUtil {
}
