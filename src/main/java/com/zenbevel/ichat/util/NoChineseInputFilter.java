/*
 * Filters each inserted range, dropping characters in the CJK ideograph, CJK symbol and
 * half-width/full-width form blocks.
 */
package com.zenbevel.ichat.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops Chinese characters from what is typed or pasted, for password fields.
 */
public class NoChineseInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // sb stays null while every character passes, and returning null keeps the input
        // unchanged. At the first dropped character, sb is seeded with the accepted prefix and
        // later accepted characters are appended. For example, "ab中c" gives "abc".
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isChinese(c)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? null : sb.toString();
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // The half-width and full-width forms block also holds full-width Latin letters and
        // digits, so those are dropped too.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
