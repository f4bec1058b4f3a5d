package com.zenbevel.ichat.util;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Text checks and conversions used by the chat, card and moments screens.
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** The most characters a name or company name may have. */
    private static final int MAX_NAME_LENGTH = 30;

    /**
     * Escapes the characters that the HTML-to-span step ({@link HtmlUtils}) would read as
     * markup, so user text is shown as written. Null gives "".
     */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The error text an EditText shows, in red.
     */
    public static Spanned editTextHtmlErrorTip(Context context, String text) {
        return Html.fromHtml("<font color='#FF0000'>" + TextUtils.htmlEncode(text == null ? "" : text) + "</font>");
    }

    /**
     * The file name a download of this URL is saved under: the last path segment without its
     * query, or the MD5 of the URL when the path has no name.
     */
    public static String urlToDownName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = lastSegment(url);
        if (TextUtils.isEmpty(name)) {
            return md5(url);
        }
        return name;
    }

    /**
     * Like {@link #urlToDownName(String)}, without the extension.
     */
    public static String urlToDownNameNoType(String url) {
        String name = urlToDownName(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String lastSegment(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(s.hashCode());
        }
    }

    /**
     * The extension after the last dot of a path or URL, in lower case; "" when there is none.
     */
    public static String getSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = lastSegment(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * Counts for display: up to 9999 as written, from 10000 in units of ten thousand with one
     * decimal ("1.2w"). An empty or non-numeric count shows "0" when showZero is set, "" when
     * not; so does a count of 0.
     */
    public static String formatNum(String num, boolean showZero) {
        long n;
        try {
            n = Long.parseLong(num == null ? "" : num.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0) {
            return showZero ? "0" : "";
        }
        if (n < 10000) {
            return String.valueOf(n);
        }
        long tenth = n / 1000;
        long whole = tenth / 10;
        long dec = tenth % 10;
        return dec == 0 ? whole + "w" : whole + "." + dec + "w";
    }

    /**
     * True for a room id: users have numeric ids, rooms have ids with other characters.
     */
    public static boolean checkIsGroup(String id) {
        return !TextUtils.isEmpty(id) && !isNumeric(id);
    }

    /**
     * True when a name (or company name) is between 1 and 30 characters long after trimming.
     */
    public static boolean checkStringLength(String text) {
        if (text == null) {
            return false;
        }
        int len = text.trim().length();
        return len >= 1 && len <= MAX_NAME_LENGTH;
    }

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean strEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * True when either name holds the other ("广东" and "广东省" match). Empty names never match.
     */
    public static boolean isContains(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return a.contains(b) || b.contains(a);
    }

    /**
     * The digits of a phone number with every other character dropped.
     */
    public static String getNumFromStr(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A random code of six digits.
     */
    public static String getRandom6() {
        return String.format(Locale.US, "%06d", new Random().nextInt(1000000));
    }

    /**
     * True when the URL carries the media size as "width" and "height" query values.
     */
    public static boolean isHaveWidthAndHeight(String url) {
        return getUrlWidth(url) > 0 && getUrlHeight(url) > 0;
    }

    /**
     * The "width" query value of the URL, 0 when absent.
     */
    public static float getUrlWidth(String url) {
        return queryNumber(url, "width");
    }

    /**
     * The "height" query value of the URL, 0 when absent.
     */
    public static float getUrlHeight(String url) {
        return queryNumber(url, "height");
    }

    private static float queryNumber(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? 0 : Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
