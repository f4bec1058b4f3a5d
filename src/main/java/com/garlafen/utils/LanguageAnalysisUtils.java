/*
 * Text checks that decide whether a message needs translating and whether a detected language
 * matches the app language from LocaleHelper.
 */
package com.garlafen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevel.ichat.util.LocaleHelper;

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
        // The emptiness check comes first because this pattern alone would also match an empty
        // string.
        return Pattern.compile("[0-9]*").matcher(str).matches();

    }

    /**
     * 判断是否无需翻译：空白、全是*、全是数字，或没有任何文字（如纯表情包、标点）
     */
    public static boolean isIgnorgeFanyi(String str) {
        if (TextUtils.isEmpty(str)) return true;
        String text = str.replaceAll("\\s+", "");
        if (text.isEmpty() || isXinghao(text) || isNumber(text)) return true;
        // Walks by code point so a surrogate pair such as an emoji is tested as one character;
        // Chinese ideographs count as letters, so "你好!" returns false while "😀!" returns true.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isLetter(codePoint)) return false;
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * 识别出的语言（如 "zh"、"en"、"zh-Latn"）是否就是 App 当前的语言；"und"（未识别）为 false。
     * App 保存的繁体中文 "tw" 按 "zh" 比较。
     */
    public static boolean isEqualYuyanStyleIden(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode) || "und".equals(languageCode)) return false;
        String appLanguage = LocaleHelper.getLanguage(context);
        if (TextUtils.isEmpty(appLanguage)) return false;
        // Keeps only the part before the first hyphen or underscore, e.g. "zh_CN" becomes "zh";
        // the detected code, such as "zh-Latn", is cut at its hyphen below.
        appLanguage = appLanguage.split("[-_]")[0];
        if ("tw".equalsIgnoreCase(appLanguage)) appLanguage = "zh";
        return languageCode.split("-")[0].equalsIgnoreCase(appLanguage);
    }
}
