/*
 * AES encrypts and decrypts strings in CBC mode with PKCS5 padding, optionally as Base64 text.
 * Each key string supplies both the AES key and the IV, so it must encode to exactly 16 bytes;
 * other lengths make Cipher.init throw. Overloads without a key use the built-in KEY constant.
 */
package com.zenbevel.im.moss.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.tormenia.baselib.utils.Base64Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    private static final String ALGORITHMSTR = "AES/CBC/PKCS5Padding";

    private static String base64Encode(byte[] bytes) {
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private static byte[] base64Decode(String base64Code) throws Exception {
        // Returns null for null or empty input instead of decoding.
        return TextUtils.isEmpty(base64Code) ? null : Base64Util.decode(base64Code);
    }

    private static final String KEY = "AES_KEY_16_BYTES";

    public static byte[] aesEncryptToBytes(String content) throws Exception {
        return aesEncryptToBytes(content, KEY);
    }

    /**
     * aes加密
     *
     * @param content    待加密内容
     * @param encryptKey 加密秘钥
     */
    public static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // The key bytes double as the IV, taken in the platform default charset.
        byte[] ivPram = encryptKey.getBytes();
        IvParameterSpec iv = new IvParameterSpec(ivPram);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"), iv);
        // Padding rounds output up to the next 16-byte block: 5 UTF-8 bytes give 16, and exactly
        // 16 give 32.
        byte[] b = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return b;
    }

    /**
     * 加密
     *
     * @param content    需要加密的内容
     * @param encryptKey 加密秘钥
     */
    public static String aesEncrypt(String content, String encryptKey) throws Exception {
        return base64Encode(aesEncryptToBytes(content, encryptKey));
    }

    public static String aesEncrypt(String content) throws Exception {
        return base64Encode(aesEncryptToBytes(content, KEY));
    }


    /**
     * AES解密
     *
     * @param encryptBytes 待解密的byte数组
     * @param decryptKey   解密密钥
     */
    public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        byte[] ivPram = decryptKey.getBytes();
        IvParameterSpec iv = new IvParameterSpec(ivPram);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "AES"), iv);
        // doFinal throws when the input length is not a multiple of 16 or the padding does not
        // check out after decryption.
        byte[] decryptBytes = cipher.doFinal(encryptBytes);

        return new String(decryptBytes, StandardCharsets.UTF_8);
    }

    public static String aesDecryptByBytes(byte[] encryptBytes) throws Exception {
        return aesDecryptByBytes(encryptBytes, KEY);
    }


    /**
     * 解密
     *
     * @param encryptStr 待解密的 加密后字符串
     * @param decryptKey 解密密钥
     */
    public static String aesDecrypt(String encryptStr, String decryptKey) throws Exception {
        // Null or empty input yields null rather than an exception.
        return TextUtils.isEmpty(encryptStr) ? null : aesDecryptByBytes(base64Decode(encryptStr), decryptKey);
    }
}
