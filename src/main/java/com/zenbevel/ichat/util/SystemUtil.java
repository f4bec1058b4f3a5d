package com.zenbevel.ichat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Facts about the system the app runs on, and small system actions (clipboard, SMS).
 */
public class SystemUtil {

    private static Boolean harmonyOs;

    /** Android 10 (API 29) or later: scoped storage. */
    public static boolean isApi29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 11 (API 30) or later. */
    public static boolean isApi30() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Android 13 (API 33) or later, where media files are asked for with READ_MEDIA_* instead
     * of the storage permissions.
     */
    public static boolean isNewSystemFilePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * True on HarmonyOS, which reports itself through com.huawei.system.BuildEx; worked out once.
     */
    public static synchronized boolean isHarmonyOs() {
        if (harmonyOs == null) {
            boolean result = false;
            try {
                Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
                result = "harmony".equalsIgnoreCase(String.valueOf(osBrand));
            } catch (Throwable ignored) {
                // not HarmonyOS
            }
            harmonyOs = result;
        }
        return harmonyOs;
    }

    /**
     * Registers a receiver that takes only this app's broadcasts: RECEIVER_NOT_EXPORTED from API 33,
     * before that (where the flag is ignored) the app's own signature permission of the manifest.
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * The status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), -1 with
     * no network.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * Opens the SMS app with a message to the number.
     */
    public static void sendSMS(Activity activity, String number, String body) {
        if (activity == null) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + (TextUtils.isEmpty(number) ? "" : number));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", body == null ? "" : body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, e.getMessage());
        }
    }

    /**
     * Opens the SMS app with a message for a number the user picks.
     */
    public static void sendSMS(Activity activity, String body) {
        sendSMS(activity, null, body);
    }
}
