package com.zenbevel.base.utils;

/**
 * 复制到剪贴板：the same as {@link com.garlafen.common.util.sys.ClipboardUtil}.
 */
public class ClipboardUtil extends com.garlafen.common.util.sys.ClipboardUtil {
}
