package com.briribex.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Lowercase 32-character hex MD5 of the UTF-8 bytes; null input hashes as "".
     */
    public static String toMD5(String str) {
        return toMD5("MD5", str);
    }

    /**
     * Lowercase hex digest of the UTF-8 bytes with the named algorithm ("MD5", "sha1", ...);
     * null input hashes as "".
     */
    public static String toMD5(String algorithm, String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder buf = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                buf.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                buf.append(HEX_DIGITS[b & 0x0f]);
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #toMD5(String)}. */
    public static String MD5(String str) {
        return toMD5(str);
    }

    /** Lowercase 32-character MD5. */
    public static String MD5ToLow32(String str) {
        return toMD5(str);
    }
}
