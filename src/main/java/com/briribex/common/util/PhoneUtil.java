package com.briribex.common.util;

import android.text.TextUtils;

/**
 * 手机/编号相关工具
 */
public class PhoneUtil {

    /**
     * @return a new random id (32 hex characters), used for message packet ids
     */
    public static String getUUID() {
        return UUIDUtil.getUUID();
    }

    /**
     * @return true when the string is non-empty and holds digits only
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
