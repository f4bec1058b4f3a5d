package com.tormenia.baselib.utils;

/**
 * 摘要工具：the same as {@link com.zenbevel.base.utils.encrypt.EncryptUtil} (md5Encode, SHA256Encrypt,
 * sha1Encrypt).
 */
public class EncryptUtil extends com.zenbevel.base.utils.encrypt.EncryptUtil {
}
