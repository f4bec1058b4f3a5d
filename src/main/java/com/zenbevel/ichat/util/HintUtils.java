/*
 * Wraps a hint string in a SpannableString without adding any spans.
 */
package com.zenbevel.ichat.util;

import android.text.SpannableString;

public class HintUtils {

    /**
     * 测试
     */
    public static SpannableString test(String hint) {
        return new SpannableString(hint);
    }

}
