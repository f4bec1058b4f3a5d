package com.briribex.org.widget.webview.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * EcWebView 配置类
 */
public class EcWebConfig {

	/**
	 * 配置文件标识
	 */
	private static final String WEB_FLAG = "webeasycalc";
	/**
	 * 未定义key
	 */
	public static final String KEY_UNDEF = "";
	
	/**
	 * 保存String值
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, String value) {  
        SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_FLAG, Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);  
  
        // commit writes synchronously, so the value is on disk when put returns.
        editor.commit();  
    }
	
	/**
	 * 保存int值
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, int value){
		// Ints are stored as strings and read back by get(context, key, defvalue).
		put(context,key,String.valueOf(value));
	}
	
	/**
	 * 获取值，不存在时返回空字符串
	 * @param context
	 * @param key
	 * @return
	 */
	public static String get(Context context, String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_FLAG, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}
	
	/**
	 * 获取int值
	 * @param context
	 * @param key
	 * @param defvalue
	 * @return
	 */
	public static int get(Context context, String key,int defvalue){
		String result = get(context,key);
		if(result != null && result.length() > 0){
			try {
				return Integer.valueOf(result);
			} catch (Exception e) {
			}
		}
		// The default is returned when the key is missing, empty, non-numeric, or outside int
		// range, such as "99999999999".
		return defvalue;
	}
}
