package com.zenbevel.ichat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zenbevel.ichat.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns message text into what a TextView shows.
 */
public class HtmlUtils {

    /** A face text as written in messages, see {@link SmileyParser}. */
    private static final Pattern FACE = Pattern.compile("\\[emoji_[0-9]+\\]");

    /**
     * Converts the text (escaped with {@link StringUtils#replaceSpecialChar(String)}, line
     * breaks as "\r\n") from HTML into styled text, keeping every line break. With showFace the
     * face texts become their pictures, sized to the line; without, they stay as text (for
     * notifications and other plain uses). Null gives "".
     */
    public static CharSequence transform200SpanString(String text, boolean showFace) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String html = text.replace("\r\n", "<br>").replace("\n", "<br>");
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        if (!showFace) {
            return sb;
        }
        Context context = MyApplication.getContext();
        if (context == null) {
            return sb;
        }
        Matcher m = FACE.matcher(sb);
        while (m.find()) {
            int id = SmileyParser.Smilies.getId(m.group());
            if (id == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(id);
            if (d == null) {
                continue;
            }
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            d.setBounds(0, 0, size, size);
            sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
