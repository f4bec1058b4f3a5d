/*
 * Stores user settings as strings in one SharedPreferences file, named by ConfigUtil's app flag
 * and opened in multi-process mode. Every read and write looks that file up again through the
 * application context. Integers are stored as their decimal string and parsed back on read.
 */
package com.briribex.common.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

/**
 * 应用程序配置类：用于保存用户相关信息及设置（程序的缓存最好不要用此方式去缓存）
 */
public class AppConfigBase {

	/** 初始Key */
	public static final String KEY_UNDEF="";
	/** 最后登录的用户 */
	public static final String KEY_LSTUSERID="lst_mmbid";
	public static final String KEY_USER_HIS = "lst_member";
	public static final String KEY_USER_LOGIN_HIS = "member_login_his";
	
	public static final String KEY_FRIENDITEM="frienditem";
	public static final String KEY_VERSIONCODE = "versionCode";
	/**
	 * 引导页面显示的次数 key
	 */
	public static final String KEY_GUIDEPAGE = "key_guidepages";
	public static String getLastUserId() {
		return get(KEY_LSTUSERID);
	}
	/**
	 * The password is stored with the user name itself as key, and a missing entry comes back as
	 * an empty string.
	 */
	public static String getPwdByUserName(String strUserName) {
		String strPass = get(strUserName);
		if (strPass == null) {
			strPass = "";
		}
		return strPass;
	}
	/**
	 * Writes only the name-to-password entry; KEY_LSTUSERID is left unchanged here.
	 */
	public static void putLastUser(String name, String pass) {
		put(name, pass);
	}
	
	public static void put(String key, String value) {
		Context cx = ApplicationBase.getInstance().getApplicationContext();
		SharedPreferences settings = cx.getSharedPreferences(ConfigUtil
				.newInstance(cx).getAppflag(), Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor et = settings.edit();
		et.putString(key, value);
		// commit writes synchronously, so the value is stored by the time put returns.
		et.commit();
	}
	public static void put(String key, int ni) {
		put(key, String.valueOf(ni));
	}

	public static String get(String key) {
		return get(key, "");
	}

	public static String get(String key, String sdefault) {
		Context cx = ApplicationBase.getInstance().getApplicationContext();
		SharedPreferences settings = cx.getSharedPreferences(ConfigUtil
				.newInstance(cx).getAppflag(), Context.MODE_MULTI_PROCESS);
		return settings.getString(key, sdefault);
	}

	/**
	 * Falls back to sdefalt for a missing, empty or unparsable value. For example, "12" gives 12,
	 * while "abc" logs the exception and returns sdefalt unchanged.
	 */
	public static int get(String key, int sdefalt) {
		String sv = get(key);
		if (!StringUtil.isEmpty(sv)) {
			try {
				sdefalt = Integer.valueOf(sv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sdefalt;
	}
}
