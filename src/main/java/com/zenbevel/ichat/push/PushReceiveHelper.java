/*
 * Filters incoming push data and, for selected message types, wakes the screen, starts or stops
 * the incoming-call ringtone, and brings up WelcomeActivity with the raw payload.
 * processReceiveMessage runs a chain of early returns: extraMap present, user logged in, UI state
 * 0 with no translator connection, payload parses, send time not ignored, sender is not the
 * current user. Only then does it call wakeApp and playDingtone. playDingtone adds a duplicate
 * check against stored messages and chooses the action by substring matches on the message type.
 */
package com.zenbevel.ichat.push;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.ui.translator.TranslateOption;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.state.UiState;
import com.media.ui.log.ULog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.dao.ChatMessageDao;

import helper.ThreadHelper;

import java.util.Map;

public class PushReceiveHelper {
    private static final String TAG = "PushReceiveHelper";
    /**
     * The wake lock turns the screen on through ACQUIRE_CAUSES_WAKEUP. Releasing it at once is
     * enough, because ON_AFTER_RELEASE keeps the screen on briefly afterwards. Nothing happens
     * when the screen is already interactive.
     */
    public static void wakeApp(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isInteractive();
        TLogUtils.d(TAG, "wakeApp" + screenOn);
        if (!screenOn) {
            PowerManager.WakeLock wakeLock =
                    powerManager.newWakeLock(
                            (PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.ON_AFTER_RELEASE),
                            context.getPackageName() + "WAKELOCK");
            wakeLock.acquire();
            wakeLock.release();
        }
    }

    public static void processReceiveMessage(Context context, Map<String, String> data) {
        // Pushes without an extraMap key are dropped with no log.
        if (data.containsKey("extraMap")) {
            String body = data.get("extraMap");
            TLogUtils.d(TAG, "onMessageReceived body: " + body);
            if (!LoginHelper.isLogin()) {
                TLogUtils.e(TAG, "onMessageReceived is not login ");
                return;
            }
            // Pushes are skipped while the UI state is nonzero or a translator session is
            // connecting or connected.
            if (UiState.getState() != 0 || TranslateOption.getOption().isConnecting || TranslateOption.getOption().isConnected) {
                TLogUtils.e(TAG, "onMessageReceived is busy state = " + UiState.getState());
                return;
            }
            PushBean bean = GsonTools.gsonToBean(body, PushBean.class);
            if (bean == null) {
                TLogUtils.e(TAG, "onMessageReceived bean is null");
                return;
            }
            // Defaults to the arrival time, so a missing or non-numeric send time (parseLong
            // throws, caught below) still lets the message through with the current time.
            long messageTime = System.currentTimeMillis();
            try {
                messageTime = Long.parseLong(bean.getSendTime());
                // send time given in seconds
                if (bean.getSendTime().length() < 11) {
                    // Worked example: a 10-digit value is multiplied by 1000 to get milliseconds,
                    // while a 13-digit value is used unchanged.
                    messageTime = messageTime * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (MessageHelper.isIgnore(messageTime)) {
                TLogUtils.w(TAG, "onMessageReceived isIgnore");
                return;
            }
            // Messages sent from this account on another device make no sound and launch nothing.
            if (TCached.getInstance().getLoginUserId().equals(bean.getFromUserId())) {
                TLogUtils.e(TAG, "onMessageReceived sender is self");
                return;
            }
            TLogUtils.d(TAG, "onMessageReceived " + GarlaFenMainActivity.getMain());

            // The screen is woken before the type is even checked, so types that launch nothing
            // still turn the screen on.
            wakeApp(context);
            playDingtone(bean, body);
        }
    }

    /**
     * Returns true only when WelcomeActivity was started. processReceiveMessage ignores the return
     * value.
     */
    private static boolean playDingtone(PushBean bean, String extraMap) {
        boolean result = false;
        if (bean != null) {
            // A message already stored for this login user, sender and message id is treated as
            // received and ignored.
            if (ChatMessageDao.getInstance().findMsgById(TCached.getInstance().getLoginUserId(), bean.getFromUserId(), bean.getMessageId()) != null) {
                TLogUtils.e(TAG, "onMessageReceived already received");
                return false;
            }
            String type = bean.getType();
            ULog.d("onMessageReceived body:" + type);
            // Matches by substring and in this order, so a type containing both "100" and "113"
            // plays the ringtone. Both ringtone actions run 1000 ms later on ThreadHelper.
            if (type.contains("100") || type.contains("110")) {
                ThreadHelper.runTaskDelayed(() -> NoticeVoicePlayer.getInstance().playIncomePhone(MyApplication.getInstance()), 1000);
                result = true;
            } else if (type.contains("113") || type.contains("103") || type.contains("134") || type.contains("143")) {
                // Stop types only silence the ringtone. result stays false, so no activity is
                // launched.
                ThreadHelper.runTaskDelayed(() -> NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance()), 1000);
            } else if (type.contains("115")
                    || type.contains("120")
                    || type.contains("130")) {
                // These types launch the activity without any sound.
                result = true;
            }
        }
        if (result) {
            Intent dialogIntent = new Intent(MyApplication.getInstance(), WelcomeActivity.class);
            dialogIntent.putExtra("extraMap", extraMap);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context. SINGLE_TOP reuses WelcomeActivity if it is already on top.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.setAction(Intent.ACTION_MAIN);
            // MAIN plus LAUNCHER makes the intent look like a launcher start.
            dialogIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            MyApplication.getInstance().startActivity(dialogIntent);
            return true;
        }
        return false;
    }
}
