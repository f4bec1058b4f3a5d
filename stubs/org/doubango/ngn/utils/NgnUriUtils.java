// Stand-in for NgnUriUtils of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): SIP uri helpers.
package org.doubango.ngn.utils;

public class NgnUriUtils {

    /** The user part of a SIP uri ("sip:alice@host" gives "alice"), or the text itself. */
    public static String getDisplayName(String uri) {
        if (NgnStringUtils.isNullOrEmpty(uri)) {
            return uri;
        }
        String s = uri.trim();
        if (s.startsWith("<") && s.endsWith(">")) {
            s = s.substring(1, s.length() - 1);
        }
        int colon = s.indexOf(':');
        if (s.startsWith("sip:") || s.startsWith("sips:") || s.startsWith("tel:")) {
            s = s.substring(colon + 1);
        }
        int at = s.indexOf('@');
        return at > 0 ? s.substring(0, at) : s;
    }

    /** The uri itself when it is a SIP or tel uri, else null. */
    public static String makeValidSipUri(String uri) {
        if (NgnStringUtils.isNullOrEmpty(uri)) {
            return null;
        }
        String s = uri.trim();
        if (s.startsWith("sip:") || s.startsWith("sips:") || s.startsWith("tel:")) {
            return s;
        }
        return "sip:" + s;
    }
}
