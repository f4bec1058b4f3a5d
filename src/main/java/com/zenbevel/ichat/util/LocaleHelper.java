/*
 * Stores the chosen language and a few app values in the default SharedPreferences, and applies
 * the language to the app's resources. onAttach reads the persisted language, falling back to a
 * given or system default, and passes it to setLocale. setLocale saves it again, then calls
 * updateResourcesLegacy to change the JVM default locale and the resources' configuration. The
 * other put/get pairs each store one value under its own key. Their getters return 0 or a fallback
 * when nothing is stored, so a read before any write still gets a value.
 */
package com.zenbevel.ichat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Public key for the chosen language code. Every language read and write here uses it in the
     * default preferences file.
     */
    public static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    private static final String UPDATE_HEAD_IMAGE = "Locale.Helper.Update.Head";
    /**
     * The key keeps this exact spelling, because renaming it would leave stored version codes
     * unreadable under the new key.
     */
    private static final String VERSION_CODE = "verion_code";

    private static final String LOCAL_UPDATE_TIME ="local_update_time";
    private static final String LOCAL_TIME ="local_time";

    private static final String LOCAL_HEAD_INDEX ="local_head_index";
    public static Configuration configuration;

    /** 初始化Context */
    public static Context onAttach(Context context) {
        // The fallback is the current JVM default language, which an earlier updateResourcesLegacy
        // call may already have changed.
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    /** 程序第一次使用语言准备 */
    public static Context onAttach(Context context, String defaultLanguage) {
        // defaultLanguage applies only while no language is stored. A stored language still wins.
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    /** 获取语言 */
    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    // 设置语言
    public static Context setLocale(Context context, String language) {
        // Saving before applying lets later getLanguage and onAttach calls see the new value at
        // once. apply updates the in-memory preferences immediately and writes to disk in the
        // background.
        persistLanguage(context, language);
        return updateResourcesLegacy(context, language);
    }

    // 获取当前语言
    public static String getCurLanguage(Context mContext) {
        Locale locale;
        // From API 24 the first entry of the default LocaleList is used, otherwise the JVM
        // default. The context argument is not read, which is why the no-argument overload can
        // pass null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    public static String getCurLanguage() {
        return getCurLanguage(null);
    }

    /** 持久化语言 */
    public static void persistLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply reports no result or failure, so callers cannot tell whether the disk write
        // succeeded.
        editor.apply();
    }

    /** 获取持久化语言 */
    public static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    /** 这是一个检测头像更新的标记:通过 静态值 做对比，判断是否刷新头像 */
    public static void persistHeadImage(Context context, String time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPDATE_HEAD_IMAGE, time);
        editor.apply();
    }

    /** 存入版本号 */
    public static void putVersionCode(Context context, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VERSION_CODE, versionCode);
        editor.apply();
    }

    /** 读取版本号 */
    public static int getVersionCodeFromSP(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until putVersionCode has stored a value.
        return preferences.getInt(VERSION_CODE, 0);
    }

    /** 获取头像更新标记，未存时返回当前时间 */
    public static String getPersistHeadImageData(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback is built on each call from TimeUtils.sk_time_current_time and is not
        // written back.
        return preferences.getString(UPDATE_HEAD_IMAGE, "" + TimeUtils.sk_time_current_time());
    }

    /**
     * 写入上次更新时间
     */
    public static void  putLocalTime(Context mContext, long time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LOCAL_TIME, time);
        editor.apply();
    }

    /**
     * 取值上次更新时间
     */
    public static long getLocalTime(Context mContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // 0 means no time has been written under this key yet.
        return preferences.getLong(LOCAL_TIME, 0);
    }


    /**
     * 写入上次更新时间
     */
    public static void  putLocalUpdateTime(Context mContext, long time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LOCAL_UPDATE_TIME, time);
        editor.apply();
    }

    /**
     * 取值上次更新时间
     */
    public static long getLocalUpdateTime(Context mContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getLong(LOCAL_UPDATE_TIME, 0);
    }

    /**
     * 写入头像索引
     */
    public static void  putHeadIndex(Context mContext, int localHeadIndex) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LOCAL_HEAD_INDEX, localHeadIndex );
        editor.apply();
    }

    /**
     * 读取头像索引
     */
    public static int getHeadIndex(Context mContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns index 0 when none was saved.
        return preferences.getInt(LOCAL_HEAD_INDEX, 0);
    }



    /** 设置语言 */
    public static Context updateResourcesLegacy(Context context, String language) {
        // new Locale uses the code as given for the language, so "tw" yields a locale whose
        // language is "tw".
        Locale locale = new Locale(language);
        // This changes the default for the whole process. getCurLanguage below API 24 and the
        // fallback in onAttach then read it.
        Locale.setDefault(locale); // 修改默认 locale

        Resources resources = context.getResources();

        // The live Configuration object is changed in place and then handed back to
        // updateConfiguration.
        Configuration configuration = resources.getConfiguration();
        if(language.equals("tw")){
            // Example: "tw" gives the resources Locale.TAIWAN (language zh, country TW), while the
            // JVM default set above keeps language "tw".
            configuration.locale =  Locale.TAIWAN;
        } else if (language.equals("zh")) {
            // "zh" maps to the zh_CN locale rather than the bare language.
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }   else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals("ja")) {
            configuration.locale = Locale.JAPANESE;
        }  else if (language.equals("fr")) {
            configuration.locale = Locale.FRENCH;
        }  else if (language.equals("ko")) {
            configuration.locale = Locale.KOREAN;
        }else if (language.equals("tr")) {
            // These codes, and any unlisted one as the final else shows, use the Locale built from
            // the code itself, so "es" and an unknown "xx" take the same path.
            configuration.locale = locale;
        }else if (language.equals("el")) {
            configuration.locale = locale;
        }else if (language.equals("ar")) {
            configuration.locale = locale;
        }else if (language.equals("th")) {
            configuration.locale = locale;
        }else if (language.equals("ms")) {
            configuration.locale = locale;
        }else if (language.equals("hi")) {
            configuration.locale = locale;
        }else if (language.equals("bn")) {
            configuration.locale = locale;
        }else if (language.equals("pt")) {
            configuration.locale = locale;
        }else if (language.equals("ru")) {
            configuration.locale = locale;
        }else if (language.equals("vi")) {
            configuration.locale = locale;
        }else if (language.equals("es")) {
            configuration.locale = locale;
        }else if (language.equals("km")) {
            configuration.locale = locale;
        }else if (language.equals("pa")) {
            configuration.locale = locale;
        }else if (language.equals("ur")) {
            configuration.locale = locale;
        } else {
            configuration.locale = locale;
        }
        // This call makes later resource lookups through this Resources use the new locale. The
        // same context is returned, not a new configuration context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;

    }


}
