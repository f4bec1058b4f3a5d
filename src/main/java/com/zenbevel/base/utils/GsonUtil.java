package com.zenbevel.base.utils;

/**
 * JSON 与对象互转：the same as {@link com.tormenia.baselib.utils.GsonUtil}.
 */
public class GsonUtil extends com.tormenia.baselib.utils.GsonUtil {
}
