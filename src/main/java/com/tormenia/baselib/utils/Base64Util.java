package com.tormenia.baselib.utils;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Base64Util {

    /** Decodes Base64 text (line breaks allowed). */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

}
