/*
 * Encrypts a string with AES/ECB/PKCS7Padding, using the key string's bytes directly as the key,
 * and returns the ciphertext as single-line Base64. Null or empty input, or a null or empty key,
 * returns the input unchanged, and any failure returns an empty string.
 */
package com.briribex.common.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String ALGORITHM = "AES";
    private static final String ALGORITHMSTR = "AES/ECB/PKCS7Padding";

    /**
     * 加密
     *
     * @param str
     *            字符串
     * @param key
     *            密钥
     * @return
     */
    public static String encode(String str, String key) {
        String base64EncodedStr = str;
        if(TextUtils.isEmpty(str)){
            return base64EncodedStr;
        }
        if (key == null || key.isEmpty())
            return base64EncodedStr;

        try {
            byte[] dataByte = encrypt(key, str);
            base64EncodedStr = Base64.encodeToString(dataByte, Base64.DEFAULT);
             // Base64.DEFAULT wraps output with newlines, and removing them gives one continuous
             // line.
             if (base64EncodedStr.contains("\n")) {
                 base64EncodedStr = base64EncodedStr.replace("\n", "");
             }
        } catch (Exception e) {
            e.printStackTrace();
            base64EncodedStr = "";
        }
        return base64EncodedStr;
    }


    /**
     * 加密
     */
    private static byte[] encrypt(String sKey, String content) throws Exception {
        // Key bytes use the platform default charset, and their length must be 16, 24 or 32 or
        // init throws, which encode turns into an empty result.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), ALGORITHM);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // 使用加密模式初始化 密钥
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encryptedData = cipher.doFinal(content.getBytes("UTF-8"));
        return encryptedData;
    }
}
