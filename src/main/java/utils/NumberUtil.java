package utils;

import android.text.TextUtils;

/**
 * 数字判断
 */
public class NumberUtil {

    /** @return true when the string is non-empty and holds digits only */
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
