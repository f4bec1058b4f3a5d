/*
 * A string key-value store over one SharedPreferences file, named by ConfigUtil's app flag and
 * opened with MODE_MULTI_PROCESS on every read and write. All values are stored as strings: ints
 * are converted on write and parsed on read. Keys are either the KEY_ constants or caller-supplied
 * strings, such as a user name mapped to its password.
 */
package com.briribex.data.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

public class KxAppConfigBase {
	public static final String KEY_UNDEF = "";
	public static final String KEY_SYSTEMINFO = "systeminfo";//系统
	public static final String KEY_USER_HIS = "lst_member_kx";// 历史登入用户
	public static final String KEY_FRIENDITEM = "frienditem_kx";// 历史请印点
	public static final String KEY_UPDATETIME = "updatetime_kx";//更新时间 
	public static final String KEY_LSTUSERID="lst_mmbid_kx";
	public static final String KEY_VERSIONCODE ="versionCode_kx";
	public static final String KEY_NOTICE_MEMBER = "noticemember_kx";
	public static final String KEY_NOTICE_GROUP = "noticegroup_kx";
	public static final String KEY_USER_LOGIN_HIS = "member_login_his_kx";
	public static final String KEY_CLIENTTYPE="client_type";
	public static final String KEY_LOGINTOKEN="login_token";
	
	public static final String KEY_GUIDEPAGE = "key_guidepages_kx";
	
	//上次登录用户ID
	public static String getLastUserId(){
		return get(KEY_LSTUSERID);
	}
	
	/**
	 * The user name itself is the preference key, so it shares one namespace with the KEY_
	 * constants.
	 */
	public static String getPwdByUserName(String userName){
		String pwd = get(userName);
		if(pwd == null){
			pwd = KEY_UNDEF;
		}
		return pwd;
	}
	
	
	//记住登录用户
	public static void putLastUser( String userName,String pwd){
		put(userName, pwd);
	}

	public static void put(String key, String value) {
		Context cx = ApplicationBase.getInstance().getApplicationContext();
		SharedPreferences preferences = cx.getSharedPreferences(ConfigUtil.newInstance(cx).getAppflag(), cx.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}
	public static void put(String key, int value) {
		put(key,String.valueOf(value));
	}
	public static String get(String key) {
		return get(key,KEY_UNDEF);
	}
	/**
	 * 返回默认值为ndefault
	 */
	public static int get(String key,int ndefault) {
		String result = get(key);
		if(!StringUtil.isEmpty(result)){
			try{
				ndefault = Integer.valueOf(result);
			}catch(Exception e){
				
			}
		}
		return ndefault;
	}
	public static String get(String key,String adefaultResult){
		Context cx = ApplicationBase.getInstance().getApplicationContext();
		SharedPreferences preferences = cx.getSharedPreferences(ConfigUtil.newInstance(cx).getAppflag(), cx.MODE_MULTI_PROCESS);
		return preferences.getString(key, adefaultResult);
	}
}
