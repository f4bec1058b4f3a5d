/*
 * Wraps Android runtime-permission requests for camera, microphone, storage and media, location,
 * contacts, SMS and phone state, passing most of them through the grantor library's
 * PermissionsUtil and the camera request through PermissionHelper. Each instance method first
 * checks whether its permission set is already held and, if so, calls the matching
 * PermissionGrantedListener callback at once. Otherwise it builds dialog texts from
 * InternationalizationHelper keys, starts a request, and relays the outcome through an anonymous
 * PermissionListener. The Context and listener given to the constructor are shared by every
 * instance call except the two overloads that take their own listener. The caller's operatorCode
 * is handed back unchanged, so one listener can tell requests apart. Static arrays choose between
 * legacy storage and media permissions once, when the class loads, and a few static helpers work
 * without an instance.
 */
package com.garlafen.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.media.PermissionHelper;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.garlafen.common.db.InternationalizationHelper;

/**
 * An instance holds one Context and one listener; every method that casts context to Activity
 * needs the constructor to have been given an Activity, otherwise the cast throws
 * ClassCastException before any dialog appears.
 */
public class PermissionManagerUtil {

    /**
     * 0x100 is 256 and SEND_FILE_CODE's 0x200 is 512, so the two codes never collide.
     */
    public static final int SELECT_PHOTO_CODE = 0x100;
    public static final int SEND_FILE_CODE = 0x200;

    /**
     * Consists solely of ACCESS_COARSE_LOCATION; requestBluetoothPermission both checks and
     * requests exactly this array.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * hasPermission is asked about the whole array, so both fine and coarse location must be held
     * for the immediate success path.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Fixed to the legacy read/write pair at every API level, unlike FILE_READSTORAGE_PERMISSION
     * below, which switches to media permissions.
     */
    public static final String[] FILE_READSTORAGE_PERMISSION33DOWN = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] MOST_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * Used as-is only when SystemUtil.isNewSystemFilePermission() is false;
     * requestTakephotosPermissions replaces it with CAMERA plus READ_MEDIA_IMAGES otherwise.
     */
    private static final String[] TAKEPHOTOS_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled by calling the helper while the class loads, so its API-level choice is fixed at that
     * moment; requestVideoNeedPermission calls the helper again instead of reading this field.
     */
    private static final String[] RECORD_VIDEO_PERMISSION = Init_RECORD_VIDEO_PERMISSION();

    /**
     * Camera and microphone only, with no storage entry, which is why video chat can be granted
     * without any file permission.
     */
    private static final String[] VIDEO_CHAT_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static final String[] READ_PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};

    private static final String[] READ_CONTACTS_PERMISSION = {Manifest.permission.READ_CONTACTS};

    /**
     * A single string rather than an array, checked through the one-permission hasPermission
     * overload; the request calls wrap the same RECORD_AUDIO name in a new one-element array.
     */
    private static final String AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;

    private static final String[] SMS_PERMISSION = {Manifest.permission.SEND_SMS};

    private static final String[] BLUE_CONTACTS_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Used only for the already-granted check in requestCameraPermission; the request itself
     * builds its own array with CAMERA.
     */
    public static final String CARMERA_PERMISSION = Manifest.permission.CAMERA;

    /**
     * The notification permission name written as a plain string literal rather than a Manifest
     * constant.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private static final String[] CALL_PHONE = new String[]{Manifest.permission.CALL_PHONE};
    private static final String[] PHONE = new String[]{Manifest.permission.READ_PHONE_STATE};


    /**
     * Evaluated once at class load: with isNewSystemFilePermission() false the array is
     * {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, with it true it is {READ_MEDIA_IMAGES,
     * READ_MEDIA_VIDEO}. The field is public and not final, so a reassignment anywhere changes
     * what both requestWriteExternalPermission overloads and requestSelectPhotoPermissions check
     * and request.
     */
    public static String[] FILE_STORAGE_PERMISSION = new String[]{(!SystemUtil.isNewSystemFilePermission() ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES), (!SystemUtil.isNewSystemFilePermission() ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO)};

    /**
     * Three-entry variant of the array above, each position asking isNewSystemFilePermission()
     * separately: false gives {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
     * MANAGE_EXTERNAL_STORAGE}, true gives {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO,
     * READ_MEDIA_AUDIO}.
     */
    public static String[] FILE_READSTORAGE_PERMISSION = new String[]{(SystemUtil.isNewSystemFilePermission() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE),
            (SystemUtil.isNewSystemFilePermission() ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE),
            (!SystemUtil.isNewSystemFilePermission() ? Manifest.permission.MANAGE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_AUDIO)};

    static {
        // Java runs static initializers in textual order, so this call happens after every static
        // array above is already built; its return value is discarded.
        SystemUtil.isHarmonyOs();
    }

    /**
     * Serves both as the argument for permission checks and, cast to Activity, as the host for the
     * request dialogs and toasts.
     */
    private Context context;
    /**
     * Receives all callbacks of the instance methods except the two overloads that take their own
     * listener; it is never null-checked, so a null here throws when a callback fires.
     */
    private PermissionGrantedListener listener;

    /**
     * Stores both references as given, with no validation; nothing is requested until one of the
     * request methods is called.
     */
    public PermissionManagerUtil(Context context, PermissionGrantedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a new array on every call, so callers may change the result without affecting the
     * static field or later calls; the middle slot depends on the running SDK level.
     */
    private static String[] Init_RECORD_VIDEO_PERMISSION() {
        String[] record_video_permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // TIRAMISU is API level 33, where the media-specific read permissions apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Example: on API 33 or later the result is {CAMERA, READ_MEDIA_VIDEO, RECORD_AUDIO};
            // below it stays {CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}.
            record_video_permission[1] = Manifest.permission.READ_MEDIA_VIDEO;
        }
        return record_video_permission;
    }


    /**
     * Static variant that reports straight to the caller's grantor PermissionListener rather than
     * a PermissionGrantedListener; on the non-API-30 path the context must be an Activity because
     * of the casts.
     */
    public static void requestWriteExternalPermission(Context context, PermissionListener listener) {
        // When SystemUtil.isApi30() is true, the caller is told the whole FILE_STORAGE_PERMISSION
        // array was granted, with no check and no dialog.
        if (SystemUtil.isApi30()) {
            listener.permissionGranted(FILE_STORAGE_PERMISSION);
        } else {
            String titleHint = InternationalizationHelper.getString("A01_04_L102");
            String title = InternationalizationHelper.getString("A01_01_L83");
            String cancelText = InternationalizationHelper.getString("A01_05_L004");
            String comfirmText = InternationalizationHelper.getString("A05_01_L094");
            // Arguments go in the order titleHint, title, cancelText, comfirmText, the same order
            // every TipInfo in this class uses.
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

            // Already held: report the full array as granted at once, without showing any dialog.
            if (PermissionsUtil.hasPermission((Activity) context, FILE_STORAGE_PERMISSION)) {
                listener.permissionGranted(FILE_STORAGE_PERMISSION);
            } else {
                String titleText = InternationalizationHelper.getString("A02_03_73");
                String hint = InternationalizationHelper.getString("A02_03_74");
                // Wraps the caller's listener so that a denial also shows a toast; a grant is
                // forwarded unchanged.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        // 用户同意某权限
                        listener.permissionGranted(permission);
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        // 用户拒绝了某权限
                        listener.permissionDenied(permission);
                        // The toast comes after the forward, so the caller's denial handler runs
                        // before the message is shown.
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                    }
                };

                // This is the only request in the static method, and it passes both the title/hint
                // pair and the TipInfo along with true.
                PermissionsUtil.requestPermission((Activity) context, permissionListener, FILE_STORAGE_PERMISSION, titleText, hint, true, tipInfo);
            }
        }
    }


    /**
     * Returns true on every call, whatever the SDK level.
     */
    public boolean isThanM() {
        return true;
    }


    /**
     * Q is API level 29, so this is true on Android 10 and later.
     */
    public boolean isThanQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void requestNotificationPermission(Activity context) {
    }


    /**
     * Requests only BLUETOOTH_PERMISSIONS; a grant or existing permission reaches
     * onBluetoothPermissionSuccess, while a denial produces only a toast and no listener callback.
     */
    public void requestBluetoothPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L148");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");

        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        // The check uses the plain Context, but the request below casts it to Activity, so only
        // the already-granted path works with a non-Activity context.
        if (PermissionsUtil.hasPermission(context, BLUETOOTH_PERMISSIONS)) {
            listener.onBluetoothPermissionSuccess(operatorCode);
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onBluetoothPermissionSuccess(operatorCode);
                }

                // No listener method is called on denial, so a caller waiting on the Bluetooth
                // result hears nothing in that case.
                @Override
                public void permissionDenied(String[] permission) {
                    // 用户拒绝了某权限
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, BLUETOOTH_PERMISSIONS, true, tipInfo);
        }
    }

    /**
     * Contacts results are reported through the camera callbacks, onCameraPermissionSuccess and
     * onCameraPermissionDenied, so the operatorCode is what lets a listener tell them apart.
     */
    public void requestContactsPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A01_05_L008");
        String title = InternationalizationHelper.getString("A02_01_214");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");

        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        if (PermissionsUtil.hasPermission(context, READ_CONTACTS_PERMISSION)) {
            listener.onCameraPermissionSuccess(operatorCode);
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onCameraPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    // 用户拒绝了某权限
                    listener.onCameraPermissionDenied(operatorCode);
                }
            };

            // Unlike the other requests, the title and hint come from the FE_ keys, while the
            // TipInfo keys follow the same pattern as elsewhere.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, READ_CONTACTS_PERMISSION,
                    InternationalizationHelper.getString("FE_A_0000000151"),
                    InternationalizationHelper.getString("FE_A_0000000017")
                    , true, tipInfo);
        }
    }

    /**
     * Sends no TipInfo and no title or hint; it passes false and null and never casts context, so
     * any Context is handed straight to PermissionsUtil.
     */
    public void requestSMSPermission(int operatorCode) {
        if (PermissionsUtil.hasPermission(context, SMS_PERMISSION)) {
            listener.onSMSPermissionSuccess(operatorCode);
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onSMSPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    // A denial goes to the generic onPermissionDenied, the only caller of that
                    // callback in this class.
                    listener.onPermissionDenied(operatorCode);

                }
            };

            PermissionsUtil.requestPermission(context, permissionListener, SMS_PERMISSION, false, null);
        }
    }

    /**
     * Checks and requests READ_PHONE_STATE through the PHONE array, not CALL_PHONE, and reports
     * through the camera callbacks, so the operatorCode must identify this request.
     */
    public void requestCallPhone(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L135");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");

        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);
        // Checks the single permission directly through ContextCompat against PERMISSION_GRANTED,
        // instead of PermissionsUtil.hasPermission as the other methods do.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionSuccess(operatorCode);
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onCameraPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    // 用户拒绝了某权限
                    listener.onCameraPermissionDenied(operatorCode);
                    // Shows the toast after the denial callback, as in the static storage method.
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, PHONE,
                    true, tipInfo);
        }

    }

    /**
     * A denial does not call a failure callback; it opens a two-button dialog whose buttons lead
     * either to the system settings or to the success callback.
     */
    public void requestLocationPermission(int operatorCode) {
        if (PermissionsUtil.hasPermission((Activity) context, LOCATION_PERMISSIONS)) {
            listener.onLocationPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_91");
            String hint = InternationalizationHelper.getString("A02_03_92");

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onLocationPermissionSuccess(operatorCode);
                }

                // The dialog is built from the standard-dialog helper with two click listeners;
                // which button each belongs to is decided by DialogHelper.
                @Override
                public void permissionDenied(String[] permission) {
                    // 用户拒绝了某权限
                    DialogHelper.showStandardDialog((Activity) context, InternationalizationHelper.getString("A03_02_L023")
                            , InternationalizationHelper.getString("A05_01_L096")
                            , InternationalizationHelper.getString("A05_01_L094"), new View.OnClickListener() {
                                // Opens the app's permission settings page; nothing reaches the
                                // listener on this path, so the caller learns the outcome only by
                                // checking again later.
                                @Override
                                public void onClick(View v) {
                                    //跳转系统权限管理界面
                                    PermissionsUtil.gotoSetting(context);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Calls onLocationPermissionSuccess although the request was
                                    // denied, so handlers of that callback must recheck when they
                                    // need the permission to actually be held.
                                    listener.onLocationPermissionSuccess(operatorCode);
                                }
                            });
                }
            };

            // Passes false and a null TipInfo, unlike the overload below, which passes true and a
            // built TipInfo.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, LOCATION_PERMISSIONS, titleText, hint, false, null);
        }
    }

    /**
     * The listener parameter shadows the field, so every callback here, including those inside the
     * anonymous class, goes to the argument; context still comes from the field. A denial reports
     * onLocationPermissionFailed instead of showing a dialog.
     */
    public void requestLocationPermission(int operatorCode, PermissionGrantedListener listener) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L096");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        if (PermissionsUtil.hasPermission((Activity) context, LOCATION_PERMISSIONS)) {
            listener.onLocationPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_91");
            String hint = InternationalizationHelper.getString("A02_03_92");

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    // 用户同意某权限
                    listener.onLocationPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(String[] permission) {
                    // 用户拒绝了某权限
                    listener.onLocationPermissionFailed(operatorCode);
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, LOCATION_PERMISSIONS, titleText, hint, true, tipInfo);
        }

    }


    /**
     * Goes through PermissionHelper rather than PermissionsUtil; a grant reaches
     * onCameraPermissionSuccess, while a denial only shows a toast and never calls
     * onCameraPermissionDenied.
     */
    public void requestCameraPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L093");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);
        // Uses the single-string hasPermission overload with the uncast Context; the cast to
        // Activity is needed only on the request path.
        if (PermissionsUtil.hasPermission(context, CARMERA_PERMISSION)) {
            listener.onCameraPermissionSuccess(operatorCode);
        } else {

            String titleText = InternationalizationHelper.getString("A02_03_69");
            String msg = InternationalizationHelper.getString("A02_03_70");
            // The first lambda reports success and the second only shows the toast, matching the
            // order in which checkPermission receives them.
            PermissionHelper.checkPermission(((Activity) context), tipInfo, new String[]{Manifest.permission.CAMERA}, () -> {
                listener.onCameraPermissionSuccess(operatorCode);
            }, () -> {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
            }, titleText, msg);
        }
    }

    /**
     * Every outcome first calls isGotoPermissionManager and then the result: false when the
     * permission was already held, true when the request flow ran.
     */
    public void requestAudioPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L097");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);
        if (PermissionsUtil.hasPermission((Activity) context, AUDIO_PERMISSION)) {
            // The flag is sent before the success callback, so the listener already knows no
            // dialog was shown when it handles success.
            listener.isGotoPermissionManager(false);
            listener.onAudioPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_71");
            String msg = InternationalizationHelper.getString("A02_03_72");
            PermissionListener permissionListener = new PermissionListener() {
                // Both grant and denial set the flag to true first; only the grant then reaches
                // onAudioPermissionSuccess, while a denial ends with a toast.
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onAudioPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            // A fresh one-element array holding the same name as AUDIO_PERMISSION, because the
            // request call takes an array.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, new String[]{Manifest.permission.RECORD_AUDIO}, titleText, msg, true, tipInfo);
        }
    }

    /**
     * The permission set depends on the file model: legacy gives {CAMERA, WRITE_EXTERNAL_STORAGE},
     * the new model gives {CAMERA, READ_MEDIA_IMAGES}.
     */
    public void requestTakephotosPermissions(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L099");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        // Starts from the static array and is replaced, not changed in place, so
        // TAKEPHOTOS_PERMISSIONS itself keeps its contents.
        String[] permisssionArray = TAKEPHOTOS_PERMISSIONS;

        if (SystemUtil.isNewSystemFilePermission()) {
            permisssionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }

        // The same array is used for the check and for the request below, so both ask about
        // exactly the same permissions.
        if (PermissionsUtil.hasPermission((Activity) context, permisssionArray)) {
            listener.isGotoPermissionManager(false);
            listener.onTakePhotosPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_75");
            String msg = InternationalizationHelper.getString("A02_03_76");
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onTakePhotosPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, permisssionArray, titleText, msg, true, tipInfo);
        }
    }

    /**
     * Reports through onTakePhotosPermissionSuccess, the same callback as
     * requestTakephotosPermissions, so the operatorCode must separate picking from taking photos.
     */
    public void requestSelectPhotoPermissions(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L101");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        // Holds a reference to the shared public array, so legacy systems check
        // {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, and the new model narrows this to
        // READ_MEDIA_IMAGES alone.
        String[] permisssionArray = FILE_STORAGE_PERMISSION;
        if (SystemUtil.isNewSystemFilePermission()) {
            permisssionArray = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }

        if (PermissionsUtil.hasPermission((Activity) context, permisssionArray)) {
            listener.isGotoPermissionManager(false);
            listener.onTakePhotosPermissionSuccess(operatorCode);
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onTakePhotosPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            // Passes the TipInfo without a title or hint pair, unlike
            // requestTakephotosPermissions.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, permisssionArray, true, tipInfo);
        }
    }

    /**
     * Uses the helper's SDK-dependent trio for both the check and the request; a grant reaches
     * onRecordVideoPermissionSuccess and a denial only toasts.
     */
    public void requestVideoNeedPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L100");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);


        // Example: on API 34 this checks {CAMERA, READ_MEDIA_VIDEO, RECORD_AUDIO}, and all three
        // must be held to skip the dialog.
        String[] record_video_permission = Init_RECORD_VIDEO_PERMISSION();

        if (PermissionsUtil.hasPermission((Activity) context, record_video_permission)) {
            listener.isGotoPermissionManager(false);
            listener.onRecordVideoPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_77");
            String msg = InternationalizationHelper.getString("A02_03_78");
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onRecordVideoPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            // Builds a second fresh array with the same contents as the one checked above, so the
            // check and the request stay consistent.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, Init_RECORD_VIDEO_PERMISSION(), titleText, msg, true, tipInfo);
        }
    }

    /**
     * Unlike the static overload there is no isApi30 shortcut: FILE_STORAGE_PERMISSION is always
     * checked, and the uncast context is passed to the request.
     */
    public void requestWriteExternalPermission(int operatorCode) {
        if (PermissionsUtil.hasPermission(context, FILE_STORAGE_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onWriteExternalPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_73");
            String hint = InternationalizationHelper.getString("A02_03_74");

            String titleHint = InternationalizationHelper.getString("A01_04_L102");
            String title = InternationalizationHelper.getString("A01_01_L83");
            String cancelText = InternationalizationHelper.getString("A01_05_L004");
            // The confirm text uses key A01_03_B006, while the other TipInfos here use
            // A05_01_L094.
            String comfirmText = InternationalizationHelper.getString("A01_03_B006");
            PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onWriteExternalPermissionSuccess(operatorCode);
                }

                // A denial sets the flag and shows a toast; the listener gets no denial callback
                // from this method.
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    String denied = "";
                    // A null array is skipped; otherwise each name is appended followed by a
                    // semicolon, so {"A", "B"} gives "A;B;".
                    if (permission != null) {
                        int length = permission.length;
                        for (int i = 0; i < length; i++) {
                            denied += permission[i] + ";";
                        }
                    }
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };


            PermissionsUtil.requestPermission(context, permissionListener, FILE_STORAGE_PERMISSION, titleText, hint, true, tipInfo);
        }
    }


    /**
     * Same flow and texts as requestAudioPermission, but the result goes to
     * onAudioChatPermissionSuccess, so the two cases reach separate handlers.
     */
    public void requestAudioChatPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L097");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);

        if (PermissionsUtil.hasPermission((Activity) context, AUDIO_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onAudioChatPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_71");
            String msg = InternationalizationHelper.getString("A02_03_72");
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onAudioChatPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, new String[]{Manifest.permission.RECORD_AUDIO}, titleText, msg, true, tipInfo);
        }
    }

    /**
     * Needs both entries of VIDEO_CHAT_PERMISSIONS and reuses the A02_03_77/78 title and hint keys
     * that requestVideoNeedPermission also uses.
     */
    public void requestVideoChatPermission(int operatorCode) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L102");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);


        if (PermissionsUtil.hasPermission((Activity) context, VIDEO_CHAT_PERMISSIONS)) {
            listener.isGotoPermissionManager(false);
            listener.onVideoChatPermissionSuccess(operatorCode);
        } else {
            String titleText = InternationalizationHelper.getString("A02_03_77");
            String msg = InternationalizationHelper.getString("A02_03_78");
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.isGotoPermissionManager(true);
                    listener.onVideoChatPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.isGotoPermissionManager(true);
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
                }
            };

            PermissionsUtil.requestPermission((Activity) context, permissionListener, VIDEO_CHAT_PERMISSIONS, titleText, msg, true, tipInfo);
        }
    }

    /**
     * The listener parameter shadows the field, so results go to the argument; a grant reaches
     * onIMEIPermissionSuccess and a denial reaches onIMEIPermissionFailed.
     */
    public void requestGetIMEIPermission(int operatorCode, PermissionGrantedListener listener) {
        String titleHint = InternationalizationHelper.getString("A03_02_L023");
        String title = InternationalizationHelper.getString("A05_01_L106");
        String cancelText = InternationalizationHelper.getString("A01_05_L004");
        String comfirmText = InternationalizationHelper.getString("A05_01_L094");
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(titleHint, title, cancelText, comfirmText);


        // Only this already-granted path reports isGotoPermissionManager; the request path below
        // never sets the flag.
        if (PermissionsUtil.hasPermission((Activity) context, READ_PHONE_STATE_PERMISSION)) {
            listener.isGotoPermissionManager(false);
            listener.onIMEIPermissionSuccess(operatorCode);
        } else {
            // Unlike most request methods, neither outcome calls isGotoPermissionManager or shows
            // a toast.
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // 用户同意某权限
                    listener.onIMEIPermissionSuccess(operatorCode);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // 用户拒绝了某权限
                    listener.onIMEIPermissionFailed(operatorCode);
                }
            };

            // Passes the TipInfo without a title or hint pair.
            PermissionsUtil.requestPermission((Activity) context, permissionListener, READ_PHONE_STATE_PERMISSION, true, tipInfo);
        }
    }


    /**
     * Tries the app-notification settings screen first and, if building or launching it throws,
     * falls back to the app details settings screen.
     */
    public static void enableNotification(Context activity) {
        try {
            Intent intent = new Intent();
            // The extras cover both the android.provider key names and the app_package/app_uid
            // pair, so each form of the package and uid is present on the intent.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            // The CHANNEL_ID extra receives the int uid, the same value put under app_uid below.
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from the first attempt is printed and then replaced by the fallback
            // launch.
            e.printStackTrace();
            Intent intent = new Intent();
            // The fallback uses a package-scheme Uri built from the package name; it is not
            // wrapped in try, so a failure here goes to the caller.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the results it
     * needs and the rest are silently dropped.
     */
    public interface PermissionGrantedListener {
        default void onLocationPermissionSuccess(int operatorCode) {

        }

        /**
         * Called only by the two-argument requestLocationPermission on denial; the single-argument
         * overload never uses it.
         */
        default void onLocationPermissionFailed(int operatorCode) {

        }

        /**
         * Shared by the contacts and phone-state requests; requestCameraPermission itself never
         * calls it.
         */
        default void onCameraPermissionDenied(int operatorCode) {

        }

        default void onBluetoothPermissionSuccess(int operatorCode) {

        }


        /**
         * Reached from the camera, contacts and phone-state requests, so the operatorCode is the
         * only way to tell which one succeeded.
         */
        default void onCameraPermissionSuccess(int operatorCode) {

        }

        default void onSMSPermissionSuccess(int operatorCode) {

        }

        default void onAudioPermissionSuccess(int operatorCode) {

        }

        /**
         * Shared by requestTakephotosPermissions and requestSelectPhotoPermissions.
         */
        default void onTakePhotosPermissionSuccess(int operatorCode) {

        }

        /**
         * Only requestSMSPermission reports a denial here.
         */
        default void onPermissionDenied(int operatorCode) {

        }


        default void onRecordVideoPermissionSuccess(int operatorCode) {

        }

        default void onWriteExternalPermissionSuccess(int operatorCode) {

        }

        default void onVideoChatPermissionSuccess(int operatorCode) {

        }

        default void onAudioChatPermissionSuccess(int operatorCode) {

        }

        default void onIMEIPermissionSuccess(int operatorCode) {

        }

        default void onIMEIPermissionFailed(int operatorCode) {

        }

        /**
         * Receives false when the permission was already held and true once a request flow has
         * run; several methods, IMEI and location among them, never call it.
         */
        default void isGotoPermissionManager(boolean gotoPermissionManager) {

        }

    }
}
