/*
 * Gates features behind Android permissions and shows dialogs that lead the user to grant them.
 * Runtime permissions go through PermissionsUtil. checkPermission runs the given Runnable at once
 * when every requested permission is held; otherwise it requests them and runs the Runnable on
 * grant. The camera, file and media helpers only choose a permission set and localized tip text,
 * then call checkPermission. Overlay and unknown-source install access are special settings, so
 * those paths open the matching system settings screen with startActivityForResult, and the result
 * comes back to the calling Activity under FLOAT_WINDOW_CODE or INSTALL_APK_CODE.
 */
package com.zenbevel.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.garlafen.permission.PermissionManagerUtil;
import com.media.ui.log.ULog;

import java.lang.reflect.Method;

public class PermissionHelper {

    /**
     * Request code for the overlay settings screen; the result arrives in the calling Activity's
     * onActivityResult.
     */
    private static final int FLOAT_WINDOW_CODE = 12288;
    /**
     * Public so the calling Activity can match the install-settings result in onActivityResult.
     */
    public static final int INSTALL_APK_CODE = 12289;

    public static void requestAlertWindowPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: uri opens the overlay setting for this app instead of the list of all apps.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, FLOAT_WINDOW_CODE);
    }

    /**
     * 显示请求悬浮窗弹框
     *
     * @param activity
     */
    public static void showFloatRequestDialog(Activity activity) {
        // Builds the same dialog as showFloatWindow. Its only button opens the overlay settings,
        // and dismissing the dialog runs nothing.
        new AlertDialog.Builder(activity)
                .setTitle(InternationalizationHelper.getString("A03_02_L023"))
                .setMessage(InternationalizationHelper.getString("A05_01_L162"))
                .setPositiveButton(InternationalizationHelper.getString("A05_01_L163"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAlertWindowPermission(activity);
                    }
                })
                .create()
                .show();
    }

    /**
     * 检测是否有悬浮框权限
     *
     * @return boolean
     */
    public static boolean commonROMPermissionCheck() {
        // 6.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Calls Settings.canDrawOverlays through reflection. Any exception while finding
                // or invoking it counts as granted, and so does every API level below 23.
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                return (Boolean) canDrawOverlays.invoke(null, MyApplication.getInstance());
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    public static void showFloatWindow(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(InternationalizationHelper.getString("A03_02_L023"))
                .setMessage(InternationalizationHelper.getString("A05_01_L162"))
                .setPositiveButton(InternationalizationHelper.getString("A05_01_L163"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAlertWindowPermission(activity);
                    }
                })
                .create()
                .show();
    }

    public static boolean hasAlertWindowPermission() {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same check as commonROMPermissionCheck, called directly and logged; below API 23
            // overlays need no grant, so the result is true.
            result = Settings.canDrawOverlays(MyApplication.getInstance());
        } else {
            result = true;
        }
        ULog.d("AlertWindowPermission:" + result);
        return result;
    }

    public static void checkFloatPermission(Activity activity, Runnable runnable) {
        // Below API 23, when commonROMPermissionCheck passes, the runnable runs at once.
        if (commonROMPermissionCheck()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the check runs again against the activity. Without the grant the user
                // gets the dialog and the runnable is dropped; nothing here runs it after the user
                // returns from settings.
                if (Settings.canDrawOverlays(activity)) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    //若没有权限，提示获取.
                    showFloatWindow(activity);
                }
            } else if (runnable != null) {
                runnable.run();
            }
        } else {
            showFloatWindow(activity);
        }
    }

    public static void checkPermission(Activity activity, PermissionsUtil.TipInfo tip, String[] permission,
                                       Runnable runnable) {
        // When every permission in the array is already held, the Runnable runs synchronously.
        // Otherwise the request is asynchronous and the Runnable runs later in permissionGranted;
        // a denial only shows a localized toast.
        if (PermissionsUtil.hasPermission(activity, permission)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            PermissionsUtil.requestPermission(activity, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L095"));
                }
            }, permission, true, tip);
        }
    }

    /**
     * As checkPermission, with a notice (titleText, msg) telling why the permissions are needed
     * before the system asks for them; denied runs when the user turns the notice or the
     * permissions down.
     */
    public static void checkPermission(Activity activity, PermissionsUtil.TipInfo tip, String[] permission,
                                       Runnable granted, Runnable denied, String titleText, String msg) {
        // Runs granted and returns when every permission is held, so the explanatory dialog
        // appears only when something is missing.
        if (PermissionsUtil.hasPermission(activity, permission)) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        // setCancelable(false) forces a choice between the two buttons, so denied runs only from
        // the negative button or from a refusal in the system prompt.
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setMessage(msg)
                .setNegativeButton(InternationalizationHelper.getString("A01_05_L004"), (dialog, which) -> {
                    if (denied != null) {
                        denied.run();
                    }
                })
                .setPositiveButton(InternationalizationHelper.getString("A05_01_L094"), (dialog, which) ->
                        PermissionsUtil.requestPermission(activity, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                if (granted != null) {
                                    granted.run();
                                }
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                if (denied != null) {
                                    denied.run();
                                }
                            }
                        }, permission, true, tip))
                .setCancelable(false)
                .create()
                .show();
    }

    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Camera and storage: for choosing a picture in the picker, which can also take one.
     */
    public static void checkCameraPermission(Activity activity, Runnable runnable) {
        // Puts CAMERA first, then the storage permissions: with a storage array of length 2 the
        // result has length 3, with CAMERA at index 0 and the storage entries at 1 and 2.
        String[] file = PermissionManagerUtil.FILE_STORAGE_PERMISSION;
        String[] permissions = new String[file.length + 1];
        permissions[0] = Manifest.permission.CAMERA;
        System.arraycopy(file, 0, permissions, 1, file.length);
        checkPermission(activity, new PermissionsUtil.TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L099"), InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094")), permissions, runnable);
    }

    /**
     * The camera alone: for taking a picture.
     */
    public static void checkCameraPermission_V0(Activity activity, Runnable runnable) {
        // Asks for CAMERA_PERMISSION alone, with its own tip message key.
        checkPermission(activity, new PermissionsUtil.TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L093"), InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094")), CAMERA_PERMISSION, runnable);
    }

    /**
     * Access to the shared pictures and files, e.g. before saving a picture to the gallery.
     */
    public static void checkFilesPermission(Activity activity, Runnable runnable) {
        // Uses PermissionManagerUtil.FILE_STORAGE_PERMISSION unchanged, with its own title and
        // confirm-button keys.
        checkPermission(activity, new PermissionsUtil.TipInfo(InternationalizationHelper.getString("A01_04_L102"),
                InternationalizationHelper.getString("A01_01_L83"), InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A01_03_B006")), PermissionManagerUtil.FILE_STORAGE_PERMISSION, runnable);
    }

    private static final String[] AUDIO_PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO};
    private static final String[] VIDEO_CHAT_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * 此用于请求Audio和Video权限.
     *
     * @param activity
     * @param isOnlyAudio
     * @param runnable
     */
    public static void checkMediaPermission(Activity activity, boolean isOnlyAudio, Runnable runnable) {
        // Starts from audio alone and its tip; when isOnlyAudio is false, both the array and the
        // tip are replaced by camera plus audio and the video tip.
        String[] permissions = AUDIO_PERMISSION;
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L097"), InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (!isOnlyAudio) {
            permissions = VIDEO_CHAT_PERMISSIONS;
            tipInfo = new PermissionsUtil.TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                    InternationalizationHelper.getString("A05_01_L102"), InternationalizationHelper.getString("A01_05_L004"),
                    InternationalizationHelper.getString("A05_01_L094"));
        }
        checkPermission(activity, tipInfo, permissions, runnable);
    }

    //开启安装未知来源权限
    private static void startInstallPermissionSettingActivity(Activity activity) {
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26, which is why the dialog button
        // below checks the version before calling here.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivityForResult(intent, INSTALL_APK_CODE);
    }

    //判断是否有安装未知来源应用的权限
    public static boolean haveInstallPermission(Activity activity) {
        // Starts true, so below API 26 the method reports granted without a dialog; on API 26+
        // canRequestPackageInstalls decides.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            granted = activity.getPackageManager().canRequestPackageInstalls();
        }
        // When access is missing, the dialog is shown and false is returned before the user
        // answers; the settings result arrives later under INSTALL_APK_CODE.
        if (!granted) {
            new AlertDialog.Builder(activity)
                    .setTitle(InternationalizationHelper.getString("A03_02_L023"))
                    .setMessage(InternationalizationHelper.getString("A01_04_L114"))
                    .setPositiveButton(InternationalizationHelper.getString("A05_01_L163"), (dialog, which) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity(activity);
                        }
                    })
                    .create().show();
        }
        return granted;
    }
}
