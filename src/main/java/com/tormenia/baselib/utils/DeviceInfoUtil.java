/*
 * Builds a device identifier and reads build and package facts. getDeviceId returns the id cached
 * in AppConfigSp; on a first call it tries the telephony device id and falls back to getSerialId,
 * then stores the result so later calls skip telephony. getSerialId joins brand, model, host and
 * build serial, replacing an unusable serial with the MD5 of a phone number from the
 * "login_user_info" preferences. The remaining methods wrap Build fields and PackageManager
 * lookups, returning "" or 0 on failure.
 */
package com.tormenia.baselib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormenia.baselib.sp.AppConfigSp;

/**
 * 设备信息 (Sim,Imei)
 *
 */
public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        // An empty string is passed as the default, so an empty result means nothing has been
        // cached yet.
        String deviceId1 = AppConfigSp.getInstance(context).getUUID("");
        if (TextUtils.isEmpty(deviceId1)) {
            // 读取手机的Imei(国际移动设备id)
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            try {
                deviceId = tManager.getDeviceId();
                TLogUtils.log().i("deviceId+getDeviceId=" + deviceId);
                // Empty values and the placeholder strings "unknown" and "null" count as no id, so
                // the serial-based id is used instead.
                if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId) || "null".equals(deviceId)) {
                    deviceId = getSerialId(context);
                    TLogUtils.log().i("deviceId+getSerialId=" + deviceId);
                }
            } catch (SecurityException e) {
                deviceId = getSerialId(context);
            }
            deviceId1 = deviceId;
            TLogUtils.log().i("deviceId+getSerialId=" + deviceId);
            // Caching here makes every later call return the same id, even if telephony or build
            // values change.
            AppConfigSp.getInstance(context).setUuid(deviceId1);
        }

        return deviceId1;
    }

    /**
     * 获取设备Id
     * @param context
     * @return
     */
    public static String getSerialId(Context context) {
        // device_phone defaults to "86" when missing, so telephone is used only when device_phone
        // was stored as an empty string.
        String device_phone = context.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("device_phone", "86");
        String telephone = context.getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("telephone", "");
        String serial_value=  android.os.Build.SERIAL ;
        // A serial that is empty, longer than 30 characters, or a placeholder is replaced by a
        // 32-character MD5 hex of the phone number.
        if(TextUtils.isEmpty(serial_value) ||serial_value.length()>30 ||"null".equals(serial_value)||"unknown".equals(serial_value)){
            serial_value = Md5Util.toMD5(TextUtils.isEmpty(device_phone)?telephone:device_phone);
        }
        // Example: brand "B", model "M", host "h" and serial "s" give "BM_h_s"; brand and model
        // are joined without a separator.
        return android.os.Build.BRAND+android.os.Build.MODEL+"_"+ android.os.Build.HOST+"_"+serial_value;
    }


    public static String getOsVersion() {
        String version = "";
        try {
            // Prefixed so the result reads "android:" followed by the release string.
            version = "android:"+android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getModel() {
        String model = "";
        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取apk的版本号
     * @return
     */
    public static int getVersionCode(Context context) {

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();

        // getPackageName()是你当前类的包名，0代表是获取版本信息

        int versionCode = 0;
        // Looks up this app's own package; if it is not found, 0 is returned.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取apk的版本名字
     *
     */
    public static String getVersionName(Context context) {


        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();

        // getPackageName()是你当前类的包名，0代表是获取版本信息
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // The name comes straight from PackageInfo; on a lookup failure the empty string is
            // returned instead.
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPhoneProductor() {
        String brand = "";
        try {
            brand = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }
}
