package com.garlafen.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class LanguageAnalysisUtils {


    /**
     * 判断字符串是否全部由*组成
     *
     * @param str
     * @return
     */
    public static boolean isXinghao(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Null or empty input is false, so a match needs at least one asterisk.
        return Pattern.compile("[*]+").matcher(str).matches();
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Empty input is rejected above, so only one or more ASCII digits match; "-1" or "1.5"
        // give false.
        return Pattern.compile("[0-9]*").matcher(str).matches();

    }
}
