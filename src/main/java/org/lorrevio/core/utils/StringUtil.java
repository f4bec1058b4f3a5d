package org.lorrevio.core.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * @return true for a non-empty decimal number: digits with at most one point and an optional
     * leading sign ("12", "-3.5")
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        int start = (str.charAt(0) == '-' || str.charAt(0) == '+') ? 1 : 0;
        boolean digit = false;
        boolean point = false;
        for (int i = start; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                return false;
            }
        }
        return digit;
    }
}
