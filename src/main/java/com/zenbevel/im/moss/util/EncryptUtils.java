package com.zenbevel.im.moss.util;

import io.netty.util.internal.StringUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本类实现了AES对称加密算法的加密、解密、base64字符串等功能。
 */
public class EncryptUtils {
    // 加密KEY，同时用作IV
    private static final String KEY = "PLACEHOLDER_KEY!";
    // 加密算法及填充方式
    private static final String ALGORITHMSTR = "AES/CBC/PKCS5Padding";

    
    public static void main(String[] args) throws Exception{
    	String string = "611f485ddd3869762db3906c415a358ce5578f62a55d19f4779947338ecd991fe2451a06ed5591846a63045abc65e83f271e86d0151fd862e9aae49e745b793a44765858bad71cef2f88377a0043ff5241a2ed76fc12ecc3d9f64052f45e3bcf";
    	byte[] bs = HexUtils.hexToBytes(string);
    	String deString = aesDecryptByBytes(bs, KEY);
    	System.out.println(deString);
	}
     


    /**
     * base 64 encode
     *
     * @param bytes 待编码的byte[]
     * @return 编码后的base 64 code
     */
    private static String base64Encode(byte[] bytes) {
        return Base64.encode(bytes);
    }


    /**
     * base 64 decode
     *
     * @param base64Code 待解码的base 64 code
     * @return 解码后的byte[]
     * @throws Exception 抛错
     */
    private static byte[] base64Decode(String base64Code) throws Exception {
        return Base64.decode(base64Code);
    }

    /**
     * AES加密
     *
     * @param content 待加密的内容
     * @return 加密之后的byte[]
     * @throws Exception 抛错
     */
    public static byte[] aesEncryptToBytes(String content) throws Exception {
        return aesEncryptToBytes(content, KEY);
    }

    /**
     * AES加密
     *
     * @param content    待加密的内容
     * @param encryptKey 加密密钥
     * @return 加密之后的byte[]
     * @throws Exception 抛错
     */
    public static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        byte[] iv = encryptKey.getBytes();
        IvParameterSpec ivp = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"),ivp);

        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 加密后返回base 64 code字符串
     *
     * @param content    待加密的内容
     * @param encryptKey 加密秘钥
     * @return base 64 code字符串
     * @throws Exception 抛错
     */
    public static String aesEncrypt(String content, String encryptKey) throws Exception {
        return base64Encode(aesEncryptToBytes(content, encryptKey));
    }

    /**
     * 加密后返回base 64 code字符串
     *
     * @param content 待加密的内容
     * @return base 64 code字符串
     * @throws Exception 抛错
     */
    public static String aesEncrypt(String content) throws Exception {
        return base64Encode(aesEncryptToBytes(content, KEY));
    }

    /**
     * 解密AES加密过的字节数组
     *
     * @param encryptBytes AES加密过的byte[]
     * @param decryptKey   加密秘钥
     * @return 解密后的明文
     * @throws Exception 抛错
     */
    public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey)
            throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        byte[] iv = decryptKey.getBytes();
        IvParameterSpec ivp = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "AES"),ivp);
        byte[] decryptBytes = cipher.doFinal(encryptBytes);
        return new String(decryptBytes, StandardCharsets.UTF_8);
    }

    /**
     * 解密AES加密过的字节数组
     *
     * @param encryptBytes AES加密过的byte[]
     * @return 解密后的明文
     * @throws Exception 抛错
     */
    public static String aesDecryptByBytes(byte[] encryptBytes)
            throws Exception {
        return aesDecryptByBytes(encryptBytes, KEY);
    }

    /**
     * 解密base 64 code字符串
     *
     * @param encryptStr AES加密过的base 64 code字符串
     * @param decryptKey 秘钥
     * @return 解密后的明文
     * @throws Exception 抛错
     */
    public static String aesDecrypt(String encryptStr, String decryptKey)
            throws Exception {
        return StringUtil.isNullOrEmpty(encryptStr) ? null : aesDecryptByBytes(base64Decode(encryptStr),
                decryptKey);
    }

    /**
     * 解密base 64 code字符串
     *
     * @param encryptStr AES加密过的base 64 code字符串
     * @return 解密后的明文
     * @throws Exception 抛错
     */
    public static String aesDecrypt(String encryptStr)
            throws Exception {
        return aesDecrypt(encryptStr, KEY);
    }
}
