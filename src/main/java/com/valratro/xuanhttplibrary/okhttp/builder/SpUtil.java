/*
 * Reads login and locale values from SharedPreferences through the BaseLibApplication instance.
 * The token and area code come from login_user_info and default to empty and 86.
 */
package com.valratro.xuanhttplibrary.okhttp.builder;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tormenia.baselib.app.BaseLibApplication;

import java.util.Locale;

public class SpUtil {

    public static String getAccessToken() {


        String access_token = BaseLibApplication.getInstance().getBaseContext().getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("access_token", "");
        return access_token;
    }

    public static String getAreacode() {
        return BaseLibApplication.getInstance().getBaseContext().getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("areacode", "86");
    }

    public static String getLanguage() {
        // The preference key is the literal text shown, not the evaluated language; when it is
        // unset, the device's current default language is returned.
        String lan = PreferenceManager.getDefaultSharedPreferences(BaseLibApplication.getInstance().getBaseContext()).getString("Locale.getDefault().getLanguage()", Locale.getDefault().getLanguage());
        return lan;
    }
}
