/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, using the raw password bytes
 * directly as the key. The String overloads wrap the byte versions: encrypt turns UTF-8 text into
 * uppercase hex ciphertext, and decrypt reads that hex back into text. Every failure is printed
 * and returned as null rather than thrown.
 */
package com.zenbevel.base.utils.encrypt;

import com.zenbevel.base.log.LogUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

	private static final String CipherMode = "AES/ECB/PKCS5Padding";
	/**
	 * 创建密钥
	 */
	private static SecretKeySpec createKey(byte[] password)  {
		// AES accepts only 16, 24 or 32 byte keys; any other length makes cipher.init throw, which
		// the callers catch and turn into a null result.
		SecretKeySpec key = new SecretKeySpec(password, "AES");
		return key;
	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(byte[] content, byte[] password) {
		try {
			SecretKeySpec key = createKey(password);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding rounds the output up to the next multiple of 16, so 5 input bytes give
			// 16 bytes (32 hex characters) and 16 input bytes give 32.
			byte[] result = cipher.doFinal(content);
			return result; // 加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String encrypt(String content,byte[] password){
		byte[] con = null;
		try {
			con = content.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] ent = encrypt(con,password);
		if(ent == null){
			return null;
		}
		return byte2hex(ent);
	}

	/**
	 * 解密
	 */
	public static byte[] decrypt(byte[] content, byte[] password) {
		try {
			SecretKeySpec key = createKey(password);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result = cipher.doFinal(content);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decrypt(String content,byte[] password){
		byte[] dec= null;
		try {
			// Non-hex input makes parseInt throw inside hex2byte, so dec stays null, the byte
			// decrypt fails on it and this method returns null.
			dec = hex2byte(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] res = decrypt(dec,password);
		if(res == null){
			return null;
		}
		String r = null;
		try {
			r = new String(res,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return r;
	}

	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for(int i=0;i< b.length;i++){//遍历字节数组
			// For example byte -1 masks to 255 and becomes "FF", and byte 10 becomes "a", which is
			// padded to "0A".
			String tmp = Integer.toHexString(  b[i] & 0xFF);//转换为16进制整数字符串
			if(tmp.length() == 1){//如果整数字符串长度是1，
				sb.append("0");		//字符串拼接"0"
			}
			sb.append(tmp);	//字符串拼接2个字符的字符串
		}
		return sb.toString().toUpperCase(); //结果转换为大写字母
	}
	private static byte[] hex2byte(String inputString) {
		if (inputString == null || inputString.length() < 2) {
			return new byte[0];
		}
		inputString = inputString.toUpperCase();
		// Two characters make one byte, so an odd final character is not read, and input shorter
		// than two characters gives an empty array.
		int l = inputString.length() / 2;
		byte[] result = new byte[l];
		for (int i = 0; i < l; ++i) {
			String tmp = inputString.substring(2 * i, 2 * i + 2);
			result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
		}
		return result;
	}
}
