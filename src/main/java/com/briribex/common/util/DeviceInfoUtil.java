/*
 * Reports build fields, the app version and a device identifier that is computed once and then
 * cached in DefaultConfigSp. The identifier comes from the telephony device id. It falls back to
 * getSerialId when that id is empty, "unknown" or "null", or when reading it is refused.
 */
package com.briribex.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.sp.DefaultConfigSp;

/**
 * 设备信息工具类
 */
public class  DeviceInfoUtil {

	public static String getDeviceId(Context context) {
		// A stored value is returned as it is; the lookup below runs only while the stored value
		// is empty, and its result is saved for later calls.
		String deviceId = DefaultConfigSp.getInstance(context).getUUID("");
		//存储中没有时从手机获取，如果手机依然没有获取到则使用序列号生成的标识
		if(TextUtils.isEmpty(deviceId)){
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {

				// Without the required permission this throws SecurityException, which the catch
				// turns into the serial-based id.
				deviceId = tm.getDeviceId();
				TLogUtils.i("deviceId", "getDeviceId=" + deviceId);
				if (TextUtils.isEmpty(deviceId)
						|| "unknown".equals(deviceId)
						|| "null".equals(deviceId)) {
					deviceId = getSerialId(context);
					TLogUtils.i("deviceId", "getSerialId=" + deviceId);
				}
			} catch (SecurityException e) {
				deviceId = getSerialId(context);
			}
			TLogUtils.i("deviceId", "getSerialId=" + deviceId);
			DefaultConfigSp.getInstance(context).setUuid(deviceId);
		}

		return deviceId;
	}

	public static String getSerialId(Context context){
		// Both values come from the login_user_info file: the area code defaults to "86" and the
		// phone number defaults to empty.
		String phoneArea = context.getSharedPreferences("login_user_info",Context.MODE_PRIVATE).getString("device_phone","86");
		String phone = context.getSharedPreferences("login_user_info",Context.MODE_PRIVATE).getString("telephone","");

		String serial = Build.SERIAL;
		// A serial that is empty, longer than 30 characters, "null" or "unknown" is replaced by
		// the MD5 of the area code, or of the phone number when the stored area code is empty.
		// With nothing stored, "86" is hashed.
		if(TextUtils.isEmpty(serial)||serial.length()>30||"null".equals(serial)||"unknown".equals(serial)){
			serial = MD5Util.toMD5(TextUtils.isEmpty(phoneArea)?phone:phoneArea);

		}
		// The result has the form brand+model, "_", host, "_", serial, for example
		// "BrandModel_host_serial".
		serial = Build.BRAND + Build.MODEL + "_" + Build.HOST + "_"
				+ serial;
		return serial;

	}

	/**
	 * 获取手机系统版本
	 * @return
	 */
	public static String getOsVersion() {
		try {
			return "android:" + Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取手机型号
	 * @return
	 */
	public static String getModel() {
		try {
			return Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取手机品牌
	 * @return
	 */
	public static String getBrand() {
		try {
			return Build.BRAND;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取手机产品名
	 * @return
	 */
	public static String getProduct() {
		try {
			return Build.PRODUCT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * 获取手机应用版本号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		PackageManager manage = context.getPackageManager();
		try {
			PackageInfo info = manage.getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getVersionName(Context context) {
		PackageManager manage = context.getPackageManager();
		try {
			PackageInfo info = manage.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getPhoneProductor() {
		String productor = "";
		try {
			productor = Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productor;
	}

}
