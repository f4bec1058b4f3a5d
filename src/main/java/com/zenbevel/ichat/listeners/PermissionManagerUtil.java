/*
 * Wraps Android runtime-permission requests for the app's screens. Each instance request method
 * first builds a localized tip from InternationalizationHelper keys. It then checks whether the
 * permission set is held, mostly through the grantor library's PermissionsUtil, and reports to the
 * PermissionGrantedListener given to the constructor. When the set is already held, the success
 * callbacks run at once on the calling thread; otherwise the library's request runs, and its
 * PermissionListener later forwards a grant to the same callbacks or shows a toast on denial. The
 * static storage request and enableNotification work without an instance.
 */
package com.zenbevel.ichat.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.dfqin.grantor.PermissionsUtil.TipInfo;

public class PermissionManagerUtil {

    public static final int SELECT_PHOTO_CODE = 0x100;

    public static final int SEND_FILE_CODE = 0x200;

    private static final String AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;

    /**
     * Public single permission; requestCameraPermission checks it alone and wraps it in a
     * one-element array only for the request.
     */
    public static final String CARMERA_PERMISSION = Manifest.permission.CAMERA;

    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * One coarse-location entry; requestBluetoothPermission passes exactly this array to both the
     * check and the request.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Both location grades; requestLocationPermission hands the whole array to the check and to
     * the request as one set.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Camera plus external storage, checked and requested together by
     * requestTakephotosPermissions.
     */
    private static final String[] TAKEPHOTOS_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The photo set plus RECORD_AUDIO, used by requestVideoNeedPermission.
     */
    private static final String[] RECORD_VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Camera and microphone without storage, used by requestVideoChatPermission.
     */
    private static final String[] VIDEO_CHAT_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Used by requestGetIMEIPermission for both the check and the request.
     */
    private static final String[] READ_PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Used by both requestWriteExternalPermission overloads. When storage is already held, the
     * static overload passes this very array to the caller's listener, so callers must not modify
     * what they receive.
     */
    public static final String[] FILE_STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] FILE_READSTORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] READ_CONTACTS_PERMISSION = {Manifest.permission.READ_CONTACTS};
    private static final String[] BLUE_CONTACTS_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CALL_PHONE = {
            Manifest.permission.CALL_PHONE};
    /**
     * The array requestCallPhone passes to the library request; its check tests READ_PHONE_STATE
     * through ContextCompat instead.
     */
    private static final String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE};
    public static final String[] MOST_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission
            .READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
            ,Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Used for checks and toasts, and cast to Activity for every library request and for several
     * checks. It must be an Activity whenever a request can reach those casts, or a
     * ClassCastException is thrown.
     */
    private Context context;

    /**
     * The success path of every instance request calls into this listener, so a null listener
     * throws NullPointerException there.
     */
    private PermissionGrantedListener listener;

    public static void requestNotificationPermission(Activity activity){
    }
    /**
     * Keeps both references as given; nothing is checked or requested until a request method runs.
     */
    public PermissionManagerUtil(Context context, PermissionGrantedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * True on API level 23 (Android 6.0) and above, where dangerous permissions are granted at run
     * time.
     */
    public boolean isThanM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True on API level 29 (Android 10) and above.
     */
    public boolean isThanQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /*
     * The older screens ask without an operatorCode (they listen to the callbacks without one):
     * these ask with operatorCode 0.
     */

    public void requestLocationPermission() {
        // Because the code is 0, a screen overriding the operatorCode callbacks sees 0 for every
        // call through these overloads. Its own requests need other codes if it has to tell them
        // apart.
        requestLocationPermission(0);
    }

    public void requestCameraPermission() {
        requestCameraPermission(0);
    }

    public void requestAudioPermission() {
        requestAudioPermission(0);
    }

    public void requestTakephotosPermissions() {
        requestTakephotosPermissions(0);
    }

    public void requestVideoNeedPermission() {
        requestVideoNeedPermission(0);
    }

    public void requestVideoChatPermission() {
        requestVideoChatPermission(0);
    }

    /**
     * 蓝牙权限
     */

    public void requestBluetoothPermission(final int operatorCode) {
        // The tip is built before the check, so it exists whichever branch runs. On success, the
        // operatorCode form runs first and then the no-argument form. A denial only shows a toast:
        // no listener method is called, and isGotoPermissionManager is never touched here.
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L148"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        // Checked on the plain context, so the Activity cast below matters only when the
        // permission is missing.
        if (PermissionsUtil.hasPermission(context, BLUETOOTH_PERMISSIONS)) {
            listener.onBluetoothPermissionSuccess(operatorCode);
            listener.onBluetoothPermissionSuccess();
        } else {
            // requestPermission returns before the user answers, and the callbacks below run
            // later. Code after a call to this method therefore can't assume the grant; true
            // together with info hands the library the tip it may show.
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.onBluetoothPermissionSuccess(operatorCode);
                            listener.onBluetoothPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    BLUETOOTH_PERMISSIONS, true, info);
        }
    }


    /**
     * Checks and requests READ_CONTACTS, and reports a grant through both camera success forms. A
     * listener that also requests the camera tells the two apart only by operatorCode; a denial
     * shows just the toast.
     */
    public void requestContactsPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L136"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission(context, READ_CONTACTS_PERMISSION)) {
            listener.onCameraPermissionSuccess(operatorCode);
            listener.onCameraPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.onCameraPermissionSuccess(operatorCode);
                            listener.onCameraPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    READ_CONTACTS_PERMISSION, true, info);
        }
    }


    /**
     * Tests READ_PHONE_STATE through ContextCompat and requests the PHONE array. A grant runs both
     * camera success forms. A denial first calls onCameraPermissionDenied with the operatorCode
     * and then shows the toast, the only request here that reports a denial to the listener.
     */
    public void requestCallPhone(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L135"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionSuccess(operatorCode);
            listener.onCameraPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.onCameraPermissionSuccess(operatorCode);
                            listener.onCameraPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.onCameraPermissionDenied(operatorCode);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    PHONE, true, info);
        }
    }

    /**
     * Same flow as the bluetooth request over LOCATION_PERMISSIONS, reporting to both
     * onLocationPermissionSuccess forms; a denial shows only the toast.
     */
    public void requestLocationPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L096"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        // The context is cast already for the check, so even an already-held permission needs an
        // Activity here.
        if (PermissionsUtil.hasPermission((Activity) context, LOCATION_PERMISSIONS)) {
            listener.onLocationPermissionSuccess(operatorCode);
            listener.onLocationPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.onLocationPermissionSuccess(operatorCode);
                            listener.onLocationPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    LOCATION_PERMISSIONS, true, info);
        }
    }

    /**
     * Reports to both onCameraPermissionSuccess forms, operatorCode form first; a denial shows
     * only the toast and leaves isGotoPermissionManager untouched.
     */
    public void requestCameraPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L093"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission(context, CARMERA_PERMISSION)) {
            listener.onCameraPermissionSuccess(operatorCode);
            listener.onCameraPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.onCameraPermissionSuccess(operatorCode);
                            listener.onCameraPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    new String[]{CARMERA_PERMISSION}, true, info);
        }
    }

    /**
     * 录音权限
     */
    public void requestAudioPermission(final int operatorCode) {
        // Calls isGotoPermissionManager before any success form: false when RECORD_AUDIO was
        // already held, true after the library request, whether granted or denied. A listener can
        // thus tell whether the request path ran before it acts in the success callbacks.
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L097"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, AUDIO_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onAudioPermissionSuccess(operatorCode);
            listener.onAudioPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onAudioPermissionSuccess(operatorCode);
                            listener.onAudioPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // The flag is still set to true on denial, and no success form follows
                            // it.
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    new String[]{AUDIO_PERMISSION}, true, info);
        }
    }

    /**
     * Same flag-then-success pattern as requestAudioPermission, with camera and storage passed as
     * one set to both the check and the request.
     */
    public void requestTakephotosPermissions(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L099"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, TAKEPHOTOS_PERMISSIONS)) {
            listener.isGotoPermissionManager(false);
            listener.onTakePhotosPermissionSuccess(operatorCode);
            listener.onTakePhotosPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onTakePhotosPermissionSuccess(operatorCode);
                            listener.onTakePhotosPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    TAKEPHOTOS_PERMISSIONS, true, info);
        }
    }

    /**
     * Same pattern over camera, storage and microphone, reporting to both
     * onRecordVideoPermissionSuccess forms after the flag.
     */
    public void requestVideoNeedPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L100"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, RECORD_VIDEO_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onRecordVideoPermissionSuccess(operatorCode);
            listener.onRecordVideoPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onRecordVideoPermissionSuccess(operatorCode);
                            listener.onRecordVideoPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    RECORD_VIDEO_PERMISSION, true, info);
        }
    }

    /**
     * Uses its own tip keys. After the flag, success calls onWriteExternalPermissionSuccess and
     * then onWriteExternalPermissionSucess, both with the same operatorCode. A denial sets the
     * flag to true and shows the toast.
     */
    public void requestWriteExternalPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A01_04_L102"),
                InternationalizationHelper.getString("A01_01_L83"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A01_03_B006"));
        if (PermissionsUtil.hasPermission((Activity) context, FILE_STORAGE_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onWriteExternalPermissionSuccess(operatorCode);
            listener.onWriteExternalPermissionSucess(operatorCode);
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onWriteExternalPermissionSuccess(operatorCode);
                            listener.onWriteExternalPermissionSucess(operatorCode);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    FILE_STORAGE_PERMISSION, true, info);
        }
    }

    /**
     * Needs no instance: the caller's PermissionListener receives the grant or denial directly,
     * and isGotoPermissionManager plays no part. On denial the listener runs before the toast, and
     * the context must still be an Activity for the cast in the check.
     */
    public static void requestWriteExternalPermission(Context context, PermissionListener listener) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A01_04_L102"),
                InternationalizationHelper.getString("A01_01_L83"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, FILE_STORAGE_PERMISSION)) {
            // Runs on the caller's thread before this method returns, unlike the library path
            // below.
            listener.permissionGranted(FILE_STORAGE_PERMISSION);
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.permissionGranted(permissions);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.permissionDenied(permissions);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    FILE_STORAGE_PERMISSION, true, info);
        }
    }

    /**
     * 录音权限
     */
    public void requestAudioChatPermission(final int operatorCode) {
        // Same check, request and flag handling as requestAudioPermission. Success reports only
        // onAudioChatPermissionSuccess with the operatorCode, so a screen overriding only
        // no-argument forms gets no success call from here.
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L097"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, AUDIO_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onAudioChatPermissionSuccess(operatorCode);
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onAudioChatPermissionSuccess(operatorCode);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    new String[]{AUDIO_PERMISSION}, true, info);
        }
    }

    /**
     * 视频通话权限
     */
    public void requestVideoChatPermission(final int operatorCode) {
        // Camera and microphone are checked together; the flag comes first, then both
        // onVideoChatPermissionSuccess forms, as in requestAudioPermission.
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L102"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, VIDEO_CHAT_PERMISSIONS)) {
            listener.isGotoPermissionManager(false);
            listener.onVideoChatPermissionSuccess(operatorCode);
            listener.onVideoChatPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onVideoChatPermissionSuccess(operatorCode);
                            listener.onVideoChatPermissionSuccess();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    VIDEO_CHAT_PERMISSIONS, true, info);
        }
    }

    /**
     * Tries the app's notification settings screen first. The package name and uid are passed both
     * under the Settings extra keys and under the literal app_package and app_uid keys.
     */
    public static void enableNotification(Context context) {
        try{
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE,context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID,context.getApplicationInfo().uid);
            intent.putExtra("app_package",context.getPackageName());
            intent.putExtra("app_uid",context.getApplicationInfo().uid);
            context.startActivity(intent);
        }catch (Exception e){
            // Any exception from the first start, such as ActivityNotFoundException when nothing
            // handles the action, falls through to the app details screen. That second start is
            // not inside a try, so its exceptions reach the caller.
            e.printStackTrace();
            Intent  intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // For a package named a.b, fromParts builds the URI package:a.b, which points the
            // details screen at this app.
            intent.setData(Uri.fromParts("package",context.getPackageName(),null));
            context.startActivity(intent);
        }

    }

    /**
     * Same flag-then-success pattern over READ_PHONE_STATE, reporting both onIMEIPermissionSuccess
     * forms; a denial sets the flag and shows the toast.
     */
    public void requestGetIMEIPermission(final int operatorCode) {
        TipInfo info = new TipInfo(InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A05_01_L106"),
                InternationalizationHelper.getString("A01_05_L004"),
                InternationalizationHelper.getString("A05_01_L094"));
        if (PermissionsUtil.hasPermission((Activity) context, READ_PHONE_STATE_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onIMEIPermissionSuccess(operatorCode);
            listener.onIMEIPermissionSuccess();
        } else {
            PermissionsUtil.requestPermission((Activity) context, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            listener.onIMEIPermissionSuccess(operatorCode);
                            listener.onIMEIPermissionSuccess();
                        }
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            listener.isGotoPermissionManager(true);
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                        }
                    },
                    READ_PHONE_STATE_PERMISSION, true, info);
        }
    }

    /**
     * When the permission is already held, these callbacks run synchronously inside the request
     * method that triggered them.
     * Two generations of screens listen here: the newer ones take the success callbacks with the
     * operatorCode, the older ones (ChatActivity, MucChatActivity, MessageFragment, ...) the same
     * callbacks without an argument and onWriteExternalPermissionSucess. Each grant is reported in
     * both forms, the operatorCode form first; every form has an empty default, so a screen
     * overrides only the form it is written in. (The empty operatorCode forms can't swallow the
     * grant of an older screen, which gets its own call.) It is the garlafen listener
     * too, whose callbacks the base screens answer, so a screen may implement both.
     */
    public interface PermissionGrantedListener extends com.garlafen.permission.PermissionManagerUtil.PermissionGrantedListener {
        /**
         * Told false when the permission was already held and true when the library request ran.
         * Only the audio, take-photos, record-video, instance storage, audio-chat, video-chat and
         * IMEI requests call it, each before its success forms.
         */
        default void isGotoPermissionManager(boolean isGoto) {
        }

        default void onAudioPermissionSuccess(int operatorCode) {
        }

        default void onRecordVideoPermissionSuccess(int operatorCode) {
        }

        default void onVideoChatPermissionSuccess(int operatorCode) {
        }

        default void onTakePhotosPermissionSuccess(int operatorCode) {
        }

        default void onBluetoothPermissionSuccess(int operatorCode) {
        }

        default void onLocationPermissionSuccess(int operatorCode) {
        }

        /**
         * Called by requestCameraPermission, and also by requestContactsPermission and
         * requestCallPhone on their grants, so operatorCode is what separates these sources.
         */
        default void onCameraPermissionSuccess(int operatorCode) {
        }

        default void onWriteExternalPermissionSuccess(int operatorCode) {
        }

        /**
         * The only success form the audio-chat request calls; it has no no-argument counterpart.
         */
        default void onAudioChatPermissionSuccess(int operatorCode) {
        }

        default void onIMEIPermissionSuccess(int operatorCode) {
        }

        /* the older screens' forms */

        default void onAudioPermissionSuccess() {
        }

        default void onRecordVideoPermissionSuccess() {
        }

        default void onVideoChatPermissionSuccess() {
        }

        default void onTakePhotosPermissionSuccess() {
        }

        default void onBluetoothPermissionSuccess() {
        }

        default void onLocationPermissionSuccess() {
        }

        /**
         * Run right after the operatorCode camera form by the camera, contacts and call-phone
         * requests.
         */
        default void onCameraPermissionSuccess() {
        }

        /**
         * Called by the instance storage request right after onWriteExternalPermissionSuccess,
         * with the same operatorCode.
         */
        default void onWriteExternalPermissionSucess(int operatorCode) {
        }

        default void onIMEIPermissionSuccess() {
        }

        /**
         * Called only by requestCallPhone when the library reports a denial, before its toast.
         */
        default void onCameraPermissionDenied(int operatorCode){

        }
    }
}
