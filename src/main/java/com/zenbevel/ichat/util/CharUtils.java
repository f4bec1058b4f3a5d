package com.zenbevel.ichat.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading the sender out of a raw message stanza of the chat history.
 */
public class CharUtils {

    private static final Pattern FROM = Pattern.compile("\\bfrom\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /**
     * The user id of the stanza's from address: the part before "@" (and before any "/"
     * resource). For a room address, "room@muc.server/10001", it is the nickname resource after
     * "/", the member's user id. Null when the stanza has no from address or it is empty.
     */
    public static String resolveFromUserId(String stanza) {
        if (TextUtils.isEmpty(stanza)) {
            return null;
        }
        Matcher m = FROM.matcher(stanza);
        if (!m.find()) {
            return null;
        }
        String from = m.group(1) != null ? m.group(1) : m.group(2);
        if (TextUtils.isEmpty(from)) {
            return null;
        }
        int at = from.indexOf('@');
        int slash = from.indexOf('/');
        String id;
        if (at >= 0 && from.substring(at).contains("muc") && slash > at) {
            id = from.substring(slash + 1);
        } else if (at >= 0) {
            id = from.substring(0, at);
        } else if (slash >= 0) {
            id = from.substring(0, slash);
        } else {
            id = from;
        }
        return TextUtils.isEmpty(id) ? null : id;
    }
}
