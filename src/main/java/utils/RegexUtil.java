/*
 * Builds a spannable copy of a text in which every case-insensitive match of a search word is
 * coloured a fixed blue. The matches are found with plain indexOf, not a regular expression.
 */
package utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * 搜索关键字高亮
 */
public class RegexUtil {

    private static final int HIGHLIGHT = Color.parseColor("#1B8BF5");

    /**
     * The text with every occurrence of the key word (ignoring case) coloured; the plain text
     * when there is no key word.
     */
    public static CharSequence getHightLight(String text, String keyWord) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // The empty-key guard is required: indexOf with "" matches at the current index without
        // advancing, so the loop below would never end.
        if (TextUtils.isEmpty(keyWord) || text.isEmpty()) {
            return spannable;
        }
        // Both strings are lowercased with the root locale, so case is ignored without
        // locale-specific rules. The span indices come from the lowered text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyWord.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), index, index + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap. For
            // example, the key "aa" in "aaaa" colours 0–2 and 2–4.
            from = index + lowerKey.length();
        }
        return spannable;
    }
}
