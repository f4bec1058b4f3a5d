/*
 * Checks and requests the READ_PHONE_STATE runtime permission and, once it is granted, registers a
 * call-state listener. requestPermissionPhone returns early when the permission is held; otherwise
 * it either shows a dialog leading to the system settings screen or asks for the permission
 * directly with READ_PHONE_CODE. startPhoneListen does nothing without the permission, so the
 * request has to succeed before it is called.
 */
package com.zenbevel.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garlafen.common.db.InternationalizationHelper;

public class PhoneHelper {

    /**
     * Request code passed to requestPermissions; the calling Activity receives it back in
     * onRequestPermissionsResult to tell this request apart from others.
     */
    public static final int READ_PHONE_CODE = 0x3002;

    /**
     * 是否有电话权限
     */
    public static boolean checkPermissionPhone(Context context) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }


    /**
     * 申请电话权限
     */
    public static void requestPermissionPhone(Activity context){
        if (checkPermissionPhone(context)){
            return;
        }
        // Android reports that a rationale should be shown after an earlier denial; in that case
        // the user is sent to the settings screen instead of being prompted again, and the
        // negative button has no listener, so it only closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)) {
            new AlertDialog.Builder(context).setMessage(InternationalizationHelper.getString("A05_01_L135"))
                    .setPositiveButton(InternationalizationHelper.getString("A05_01_L094"), (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }).setNegativeButton(InternationalizationHelper.getString("A01_05_L004"), null).create().show();
        }else{
            //直接申请权限
            ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_CODE);
        }
    }

    // 初始化电话监听
    public static void startPhoneListen(Application application) {
        if (!PhoneHelper.checkPermissionPhone(application)) {
            return;
        }
        // Each call creates and registers its own new listener instance.
        CustomPhoneStateListener phoneStateListener = new CustomPhoneStateListener(application);
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Service.TELEPHONY_SERVICE);
        // getSystemService can return null, for example on devices without telephony, and then no
        // listener is registered.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
}
