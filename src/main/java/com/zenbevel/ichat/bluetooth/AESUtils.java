/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with no padding and no IV, using the raw
 * key bytes given. Both methods return null for null input or on any cipher failure, printing the
 * stack trace, so no exception reaches the caller.
 */
package com.zenbevel.ichat.bluetooth;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//AES加密解密

public class AESUtils {
    /**
     * 加密
     * @param content [待加密内容]
     * @param encryptKey AES加密KEY
     */
    public static byte[] aesEncrypt(byte[] content, byte[] encryptKey) {
        if (content != null && encryptKey != null) {
            byte[] encryptedbytes = new byte[0];
            try {
                Cipher cipher = null;
                // With NoPadding the content length must be a multiple of 16 and the key 16, 24 or
                // 32 bytes long; otherwise init or doFinal throws and null is returned.
                cipher = Cipher.getInstance("AES/ECB/NoPadding ");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey, "AES"));
                byte[] result = cipher.doFinal(content);
                encryptedbytes = new byte[result.length];
                System.arraycopy(result, 0, encryptedbytes, 0, result.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return encryptedbytes;
        } else {
            return null;
        }
    }

    public static byte[] aesDecrypt(byte[] encryptBytes, byte[] decryptKey) {
        if (encryptBytes == null || decryptKey == null) {
            return null;
        }
        byte[] decryptedbytes = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey, "AES"));
            // No padding is stripped, so the output is as long as the input, e.g. 32 ciphertext
            // bytes give 32 plaintext bytes.
            byte[] result = cipher.doFinal(encryptBytes);
            decryptedbytes = new byte[result.length];
            System.arraycopy(result, 0, decryptedbytes, 0, result.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decryptedbytes;
    }
}
