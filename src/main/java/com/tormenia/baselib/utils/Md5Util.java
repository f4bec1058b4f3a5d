/*
 * Hex digests of strings: one overload is fixed to MD5, the other takes any MessageDigest
 * algorithm name. Both return lowercase hex with two characters per digest byte, or null when the
 * algorithm is unavailable.
 */
package com.tormenia.baselib.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public Md5Util() {
    }

    public static String toMD5(String inStr) {
        MessageDigest md5 = null;
        StringBuffer hexValue = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md5.update(inStr.getBytes());
            byte[] md5Byte = md5.digest();
            hexValue = new StringBuffer();
            for (int i = 0; i < md5Byte.length; i++) {
                // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 ("ff");
                // values under 16 get a leading "0", so byte 10 yields "0a" rather than "a".
                int val = ((int) md5Byte[i] & 0xff);
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * type is a MessageDigest algorithm name; a null str returns null, and an unknown algorithm is
     * caught and returns null.
     */
    public static String toMD5(String type, String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            int len = bytes.length;
            StringBuilder buf = new StringBuilder(len * 2);
            // 把密文转换成十六进制的字符串形式
            for (int j = 0; j < len; j++) {
                // Example: byte 0xAB (-85) shifted right by 4 gives -6, masked to 10, so 'a'; the
                // low nibble 11 gives 'b'.
                buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
                buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
