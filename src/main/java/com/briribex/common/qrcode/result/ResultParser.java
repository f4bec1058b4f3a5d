/*
 * Scans raw text for each occurrence of a prefix and cuts out the value after it, ending at the
 * first end character not escaped by an odd run of backslashes, then removes the escapes; values
 * come back in text order and the search resumes just past each end character.
 */
package com.briribex.common.qrcode.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the parsers of scanned text: finding "PREFIX:value<end>" fields, where a backslash
 * escapes the next character.
 */
abstract class ResultParser {

    /**
     * Every value that follows the prefix in the text, up to the next unescaped end character;
     * null when there is none.
     */
    static String[] matchPrefixedField(String rawText, String prefix, char endChar, boolean trim) {
        List<String> matches = null;
        int i = 0;
        int max = rawText.length();
        while (i < max) {
            i = rawText.indexOf(prefix, i);
            if (i < 0) {
                break;
            }
            i += prefix.length();
            int start = i;
            boolean more = true;
            while (more) {
                // Example with prefix "N:" and end ';' on N:a\;b; where the ';' at index 4 has one
                // backslash before it, so i moves to 5, the ';' at 6 is unescaped, and substring
                // 2..6 "a\;b" unescapes to "a;b".
                i = rawText.indexOf(endChar, i);
                if (i < 0) {
                    // A value with no unescaped end character before the text ends is dropped, not
                    // returned, and setting i to max also ends the outer loop.
                    i = max;
                    more = false;
                } else if (countPrecedingBackslashes(rawText, i) % 2 != 0) {
                    i++;
                } else {
                    if (matches == null) {
                        matches = new ArrayList<>(3);
                    }
                    String element = unescapeBackslash(rawText.substring(start, i));
                    if (trim) {
                        element = element.trim();
                    }
                    if (!element.isEmpty()) {
                        matches.add(element);
                    }
                    i++;
                    more = false;
                }
            }
        }
        return matches == null || matches.isEmpty() ? null : matches.toArray(new String[0]);
    }

    /** The first value of the field, or null. */
    static String matchSinglePrefixedField(String prefix, String rawText, char endChar, boolean trim) {
        String[] matches = matchPrefixedField(rawText, prefix, endChar, trim);
        // The argument order here is prefix first, the reverse of matchPrefixedField.
        return matches == null ? null : matches[0];
    }

    private static int countPrecedingBackslashes(CharSequence s, int pos) {
        int count = 0;
        for (int i = pos - 1; i >= 0 && s.charAt(i) == '\\'; i--) {
            count++;
        }
        return count;
    }

    private static String unescapeBackslash(String escaped) {
        int backslash = escaped.indexOf('\\');
        if (backslash < 0) {
            return escaped;
        }
        // Capacity is length minus one because at least one backslash goes; a doubled backslash
        // yields one backslash, and a lone trailing one is dropped.
        StringBuilder unescaped = new StringBuilder(escaped.length() - 1);
        unescaped.append(escaped, 0, backslash);
        boolean nextIsEscaped = false;
        for (int i = backslash; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            if (nextIsEscaped || c != '\\') {
                unescaped.append(c);
                nextIsEscaped = false;
            } else {
                nextIsEscaped = true;
            }
        }
        return unescaped.toString();
    }
}
