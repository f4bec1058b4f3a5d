/*
 * Turns strings into hex digests. md5Encode and sha1Encrypt hash the bytes of the platform default
 * charset and return lowercase hex. SHA256Encrypt hashes the UTF-8 bytes and uppercases the
 * result. byteToString is the hex encoder shared by the SHA methods.
 */
package com.zenbevel.base.utils.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	public static String md5Encode(String inStr) {
		MessageDigest md5 = null;
		StringBuffer hexValue = new StringBuffer();
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(inStr.getBytes());
			byte[] md5Byte = md5.digest();
			for (int i = 0; i < md5Byte.length; i++) {
				int val = ((int) md5Byte[i]) & 0xff;
				// Values below 16 give a single hex digit, so the added zero keeps every byte at
				// two characters and the MD5 result at 32.
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String SHA256Encrypt(String orignal) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] bytes = new byte[0];
		try {
			bytes = messageDigest.digest(orignal.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byteToString(bytes).toUpperCase();
	}

	/*
     * SHA1加密算法
     */
	public static String sha1Encrypt(String text) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			byte[] digest = messageDigest.digest(text.getBytes());

			return byteToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String byteToString(byte[] bt) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bt.length; i++) {
			String hex = Integer.toHexString(bt[i] & 0xff);
			// Same two-digit rule: byte 0x0A gives "a", which is written as "0a", so SHA-1 output
			// is 40 characters and SHA-256 output is 64.
			if (hex.length() == 1) {
				sb.append("0").append(hex);
			} else {
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
