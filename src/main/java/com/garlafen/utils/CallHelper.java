/*
 * Starts one-to-one audio calls, video calls and voice translation from an Activity, going through
 * a runtime permission request first when PermissionManagerUtil asks for one. Each click method
 * builds a PermissionManagerUtil whose listener remembers the requested kind (AUDIO, VIDEO or
 * TRANSLATEAUDIO). Once permission is granted, the listener routes to the same start methods that
 * the click methods call directly when util.isThanM() is false. A call passes a fast-click guard
 * and an overlay permission check before MediaHelper.startSingleCall. Translation loads the friend
 * through MediaHelper and opens TranslatorActivity. The singleton holds no state beyond constants.
 */
package com.garlafen.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.ui.translator.TranslatorActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.MessageHelper;
import com.media.ui.log.ULog;

import java.lang.reflect.Method;

public class CallHelper {
    /**
     * Kind codes passed to getPermissionManagerUtil; the grant callbacks switch on them to pick
     * which start path runs.
     */
    private static final int VIDEO = 1;
    private static final int TRANSLATEAUDIO = 2;
    private static final int AUDIO = 0;
    /**
     * Request code used when opening the overlay permission settings screen, so the Activity can
     * tell that result apart.
     */
    private static final int FLOAT_WINDOW_CODE = 12288;
    private static CallHelper instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static CallHelper getInstance() {
        if (instance == null) {
            instance = new CallHelper();
        }
        return instance;
    }


    public void clickAudioChat(Activity activity,String chatUserId){

        // When isThanM() is true, the call waits for the listener's grant callback, which switches
        // on the captured type; the request code 0 is not used by that listener.
        PermissionManagerUtil util = getPermissionManagerUtil(activity, chatUserId,AUDIO);
        if (util.isThanM()) {
            // 获取语音权限
            util.requestAudioChatPermission(0);
        } else {

            // No permission round-trip here: go straight to the debounced call path with
            // isOnlyAudio true.
            startJitsiAudioChat(true,activity,chatUserId);

        }
    }

    public void clickVideoChat(Activity activity,String chatUserId) {
        PermissionManagerUtil util = getPermissionManagerUtil(activity, chatUserId,VIDEO);
        if (util.isThanM()) {
            // 获取视频权限
            util.requestVideoChatPermission(0);
        } else {
            // Passing false for isOnlyAudio is the only thing that separates this path from the
            // audio one.
            startJitsiAudioChat(false,activity,chatUserId);
        }
    }



    public void clickAudioTranslate(Activity activity,String chatUserId){
        PermissionManagerUtil util = getPermissionManagerUtil(activity, chatUserId,TRANSLATEAUDIO);
        // Translation reuses the audio-chat permission request; the listener's TRANSLATEAUDIO
        // branch then opens the translator instead of a call.
        if (util.isThanM()) {
            // 打开翻译页面权限
            util.requestAudioChatPermission(0);
        } else {
            startAudioTranslateChat(activity,chatUserId);
        }
    }

    /**
     * 语音翻译
     * @param activity
     * @param chatUserId
     */
    private void startAudioTranslateChat(final Activity activity, final String chatUserId) {
        // checkTime runs before the user lookup. The lookup finishes in a callback, and the
        // translator opens only if MediaHelper.checkUser accepts the loaded friend.
        MessageHelper.checkTime();
        MediaHelper.loadUserInfo(chatUserId, friend -> {
            // 检查用户信息
            if (!MediaHelper.checkUser(friend)) {
                return;
            }
            // Started with the application context rather than the passed Activity.
            TranslatorActivity.startActivity(MyApplication.getInstance(), friend, true);
        });
    }

    private void startJitsiAudioChat(boolean isOnlyAudio, final Activity activity, final String chatUserId){
        // A second tap inside TimeUtils' fast-click window is dropped with a log line, so it never
        // reaches the overlay check or a second startSingleCall.
        if (TimeUtils.isFastClick()) {
            ULog.e("You click is very fast");
            return;
        }

        checkFloatPermission(isOnlyAudio,activity,chatUserId);
    }

    /**
     * A call starts only when overlay permission is held; otherwise the dialog leads to system
     * settings. Below API 23 the call starts at once.
     */
    private void checkFloatPermission(boolean isOnlyAudio, final Activity activity, final String chatUserId) {
        // Looked up first because its nickname is passed to startSingleCall on both starting
        // branches.
        Friend mFriend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), chatUserId);
        // commonROMPermissionCheck returns true below API 23 and when its reflective probe throws,
        // so both of those cases fall through to the version branch below.
        if(!commonROMPermissionCheck()){
            showFloatRequestDialog(activity);
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Settings.canDrawOverlays(activity)) {
                    MediaHelper.startSingleCall(chatUserId, mFriend.getNickName(), isOnlyAudio);
                } else {
                    showFloatRequestDialog(activity);
                }
            } else {
                // Below API 23, Settings.canDrawOverlays does not exist, so the call starts
                // without any overlay check.
                MediaHelper.startSingleCall(chatUserId, mFriend.getNickName(), isOnlyAudio);
            }
        }
    }

    private void showFloatRequestDialog(Activity activity) {
        // Only a positive button is set; dismissing the dialog leaves the call unstarted.
        new AlertDialog.Builder(activity)
                .setTitle(InternationalizationHelper.getString("A03_02_L023"))
                .setMessage(InternationalizationHelper.getString("A05_01_L162"))
                .setPositiveButton(InternationalizationHelper.getString("A05_01_L163"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAlertWindowPermission(activity);
                    }
                }).create().show();
    }


    /**
     * Reached only through the dialog. checkFloatPermission shows the dialog only on API 23 and
     * above, because commonROMPermissionCheck returns true below that.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestAlertWindowPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The outcome returns to the Activity's onActivityResult under FLOAT_WINDOW_CODE; nothing
        // in this class starts the call afterwards.
        activity.startActivityForResult(intent, FLOAT_WINDOW_CODE);
    }

    /**
     * Looks up Settings.canDrawOverlays(Context) by reflection and invokes it statically with the
     * application context. Any exception, such as a missing method or a failed invoke, is
     * swallowed and the method returns true, which leaves checkFloatPermission to ask
     * canDrawOverlays directly.
     */
    private boolean commonROMPermissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                return (Boolean) canDrawOverlays.invoke(null, MyApplication.getInstance());
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 获取权限管理类
     * @param activity
     * @param chatUserId
     * @param type 0：语音通话；1：视频通话；2：语音翻译
     */
    public PermissionManagerUtil getPermissionManagerUtil(final Activity activity,final String chatUserId,final int type) {
        // A fresh utility and listener are made on each click. The listener captures activity,
        // chatUserId and type, so one listener body serves all three kinds.
        PermissionManagerUtil mPermissionManagerUtil = new PermissionManagerUtil(activity, new PermissionManagerUtil.PermissionGrantedListener() {
            // Grant callbacks for unrelated permissions are empty; only the audio, audio-chat and
            // video-chat grants lead anywhere.
            @Override
            public void onTakePhotosPermissionSuccess(int requestCode) {

            }

            @Override
            public void onAudioPermissionSuccess(int requestCode) {
                // All three switches map the same way: 0 starts an audio-only call, 1 a call with
                // isOnlyAudio false, 2 the translator. Any other type does nothing.
                switch (type){
                    case CallHelper.AUDIO:
                        startJitsiAudioChat(true,activity,chatUserId);
                        break;
                    case VIDEO:
                        startJitsiAudioChat(false,activity,chatUserId);
                        break;
                    case TRANSLATEAUDIO:
                        startAudioTranslateChat(activity,chatUserId);
                        break;
                }
            }

            @Override
            public void onRecordVideoPermissionSuccess(int requestCode) {

            }

            @Override
            public void onLocationPermissionSuccess(int requestCode) {

            }

            @Override
            public void onCameraPermissionSuccess(int requestCode) {

            }

            @Override
            public void onIMEIPermissionSuccess(int requestCode) {

            }

            @Override
            public void onBluetoothPermissionSuccess(int requestCode) {

            }

            @Override
            public void onWriteExternalPermissionSuccess(int requestCode) {

            }

            @Override
            public void isGotoPermissionManager(boolean isGotoSetting) {

            }

            @Override
            public void onAudioChatPermissionSuccess(int requestCode) {
                switch (type){
                    case CallHelper.AUDIO:
                        startJitsiAudioChat(true,activity,chatUserId);
                        break;
                    case VIDEO:
                        startJitsiAudioChat(false,activity,chatUserId);
                        break;
                    case TRANSLATEAUDIO:
                        startAudioTranslateChat(activity,chatUserId);
                        break;
                }
            }

            @Override
            public void onVideoChatPermissionSuccess(int requestCode) {
                switch (type){
                    case CallHelper.AUDIO:
                        startJitsiAudioChat(true,activity,chatUserId);
                        break;
                    case VIDEO:
                        startJitsiAudioChat(false,activity,chatUserId);
                        break;
                    case TRANSLATEAUDIO:
                        startAudioTranslateChat(activity,chatUserId);
                        break;
                }
            }
        });
        return mPermissionManagerUtil;
    }

}
