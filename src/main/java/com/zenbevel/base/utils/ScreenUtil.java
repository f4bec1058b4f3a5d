package com.zenbevel.base.utils;

/**
 * 屏幕尺寸与单位换算：the same as {@link com.briribex.common.util.ScreenUtil}.
 */
public class ScreenUtil extends com.briribex.common.util.ScreenUtil {
}
