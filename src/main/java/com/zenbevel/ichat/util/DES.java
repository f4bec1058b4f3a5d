package com.zenbevel.ichat.util;

import android.text.TextUtils;
import android.util.Base64;

import com.zenbevel.ichat.bean.message.ChatMessage;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES encryption of message contents and stored passwords: DES in CBC mode with PKCS5 padding,
 * the key and the IV both taken from the first eight bytes of the key text (shorter keys are
 * padded with zero bytes), the cipher text written as Base64 without line breaks.
 */
public class DES {

    /** The key of collected and stored message contents. */
    private static final String COLLECTION_KEY = "12345678";

    private static byte[] key8(String key) {
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[8];
        System.arraycopy(raw, 0, out, 0, Math.min(8, raw.length));
        return out;
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] k = key8(key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(k));
        return cipher;
    }

    /**
     * The Base64 cipher text of the UTF-8 text. Null gives null.
     */
    public static String encryptDES(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }

    /**
     * The plain text of a cipher text made by {@link #encryptDES(String, String)} with the same
     * key. A text that is not such a cipher text (not Base64, wrong key, plain text) is given
     * back as it is.
     */
    public static String decryptDES(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(in);
            return new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return text;
        }
    }

    /**
     * Decrypts the content of a message marked as encrypted in place, with the key of stored
     * message contents, and clears the mark. Other messages are left as they are.
     */
    public static void decryptDES(ChatMessage message) {
        if (message == null || message.getIsEncrypt() != 1) {
            return;
        }
        message.setContent(decryptDES(message.getContent(), COLLECTION_KEY));
        message.setIsEncrypt(0);
    }
}
