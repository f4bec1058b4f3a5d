/*
 * Reads the area code of the currently logged-in user from the application instance.
 */
package com.garlafen.utils;

import com.zenbevel.ichat.MyApplication;

public class ConstansUtils {

    /**
     * 获取区号
     *
     * @return 当前登录用户的区号
     */
    public static String getAreaCode() {
        return MyApplication.getInstance().getLoginUser().getAreaCode();
    }
}
