package com.zenbevel.im.moss.util;

/**
 * Standard Base64 (RFC 4648, with padding) used by EncryptUtils.
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Line breaks and other MIME whitespace in the text are skipped.
     */
    public static byte[] decode(String base64Code) {
        return java.util.Base64.getMimeDecoder().decode(base64Code);
    }
}
