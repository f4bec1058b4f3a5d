/*
 * Wraps one private SharedPreferences file, chosen by name at construction, with typed get and set
 * overloads and listener registration. Each setter opens an editor and commits synchronously, so
 * the value is on storage when the call returns. Each getter returns the supplied default when the
 * key is absent.
 */
package com.briribex.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CommonSp {

	private SharedPreferences mSharePre = null;

	public CommonSp(Context context, String sp_name) {
		this.mSharePre = context.getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit blocks the calling thread on disk I/O and returns whether the write succeeded,
		// and that result is discarded here.
		mSharePre.edit().putString(key, value).commit();
	}

	public String getValue(String key, String defValue) {
		// A key stored under a different type makes SharedPreferences throw ClassCastException
		// instead of returning the default.
		return mSharePre.getString(key, defValue);
	}

	public void setValue(String key, boolean value) {
		mSharePre.edit().putBoolean(key, value).commit();
	}

	public boolean getValue(String key, boolean defValue) {

		return mSharePre.getBoolean(key, defValue);
	}

	public void setValue(String key, int value) {
		mSharePre.edit().putInt(key, value).commit();
	}

	public int getValue(String key, int defValue) {

		return mSharePre.getInt(key, defValue);
	}

	public void setValue(String key, float value) {
		mSharePre.edit().putFloat(key, value).commit();
	}

	public float getValue(String key, float defValue) {

		return mSharePre.getFloat(key, defValue);
	}

	public void setValue(String key, long value) {
		mSharePre.edit().putLong(key, value).commit();
	}

	public long getValue(String key, long defValue) {
		return mSharePre.getLong(key, defValue);
	}

	public void setValue(String key, Set<String> values) {
		mSharePre.edit().putStringSet(key, values).commit();
	}

	public Set<String> getValue(String key, Set<String> defValues) {
		return mSharePre.getStringSet(key, defValues);
	}

	public void registerSpChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener){
		mSharePre.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterSpChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener){
		mSharePre.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
