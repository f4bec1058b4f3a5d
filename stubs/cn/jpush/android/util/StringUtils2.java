// Stand-in for cn.jpush.android.util.StringUtils2: JPush's string helper.
package cn.jpush.android.util;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
