// Stand-in for NgnStringUtils of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): small string helpers.
package org.doubango.ngn.utils;

public class NgnStringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return isNullOrEmpty(value) ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean equals(String s1, String s2, boolean ignoreCase) {
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }
        return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
    }
}
