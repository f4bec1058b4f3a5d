/*
 * Posts chat notifications and provides sound, vibration and notification-permission helpers,
 * resolving system services from a Context stored by init or from MyApplication. init must run
 * before enableNotification, the two PendingIntent builders and cancelNotification, because they
 * read the static context field. showNotification takes its own Context for the
 * NotificationManager but still calls enableNotification and the PendingIntent builders, so it
 * needs init as well. It checks that notifications are enabled, picks a tap target by message
 * type, and builds text that shows the unread count. It creates the "2U" channel on API 26+, then
 * posts under an id taken from the room or sender, so a newer message from the same conversation
 * replaces the older notification.
 */
package com.zenbevel.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.media.ui.log.ULog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.utils.LogUtils;

public class NotificationHelper {
    /**
     * Fixed id offered to callers; showNotification does not use it and posts under
     * per-conversation ids from getNotifyId instead.
     */
    public static final int NOTIFICATION_ID = 12234;
    /**
     * Set by init and read by enableNotification, both PendingIntent builders and
     * cancelNotification; it stays null until init runs.
     */
    private static Context context;
    private static Notification notification;

    public static void init(Context context) {
        NotificationHelper.context = context;
    }

    public static boolean enableNotification() {
        // Reads the app-wide switch the user controls in system settings; when it is off, a
        // localized toast is shown and false makes showNotification return without posting.
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        LogUtils.pushToken().d("Notification isOpened:" + isOpened);
        if (!isOpened) {
            ToastUtil.showToast(context, InternationalizationHelper.getString("A04_03_1133"));
            return false;
        }
        return true;
    }

    /**
     * Maps a message type to notification text. Type 1 returns the message content unchanged, each
     * other listed type returns a localized string looked up by key, and types 100, 110, 129 and
     * 130 put the sender name and a space before it. Any other type, such as 7, matches no case
     * and returns the empty string.
     */
    public static String getContent(ChatMessage chatMessage) {
        int type = chatMessage.getType();
        String content = "";
        if (type == 1) {
            return chatMessage.getContent();
        } else {
            switch (type) {
                case 2:
                    content = InternationalizationHelper.getString("A02_06_L012");
                    break;
                case 3:
                    content = InternationalizationHelper.getString("A02_06_L013");
                    break;
                case 4:
                    content = InternationalizationHelper.getString("A02_06_L014");
                    break;
                case 5:
                    content = InternationalizationHelper.getString("A02_06_L015");
                    break;
                case 6:
                    content = InternationalizationHelper.getString("A02_06_L016");
                    break;
                case 8:
                    content = InternationalizationHelper.getString("A02_06_L018");
                    break;
                case 9:
                    content = InternationalizationHelper.getString("A02_06_L017");
                    break;
                case 10:
                    content = InternationalizationHelper.getString("A03_05_L031");
                    break;
                case 22:
                    content = InternationalizationHelper.getString("A02_06_L019");
                    break;
                case 100:
                case 130:
                    content = chatMessage.getFromUserName() + " " + InternationalizationHelper.getString("A05_01_L103");
                    break;
                case 110:
                    content = chatMessage.getFromUserName() + " " + InternationalizationHelper.getString("A02_06_L020");
                    break;
                case 129:
                    content = chatMessage.getFromUserName() + " " + InternationalizationHelper.getString("A02_05_L064");
                    break;
            }
        }
        return content;
    }

    /**
     * This builder uses request code 0, so media notifications share a single PendingIntent and
     * FLAG_UPDATE_CURRENT writes the newest extras into it. Chat intents use a request code per
     * sender, so each sender keeps its own PendingIntent.
     */
    public static PendingIntent pendingIntentForMedia(int type) {
        Intent intent = new Intent(context, GarlaFenMainActivity.class);
        // showNotification passes 20 here for message types 100, 110, 120 and 130.
        intent.putExtra("key_home_action", type);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 根据消息生产PendingIntent
     *
     * @param chatMessage
     */
    public static PendingIntent pendingIntentForChat(ChatMessage chatMessage, int type) {

        Bundle bundle = new Bundle();
        bundle.putString("friend_user_id", chatMessage.getFromUserId());
        Intent intent = new Intent(context, GarlaFenMainActivity.class);
        intent.putExtra("key_home_action", type);
        intent.putExtras(bundle);
        // PendingIntent identity ignores extras, so the request code keeps senders apart: it is
        // the hash of the sender id text, and String.valueOf turns a null id into "null" instead
        // of throwing. Intents for the same sender share one PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        int requestCode = String.valueOf(chatMessage.getFromUserId()).hashCode();
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void startVibrator(long[] pattern) {
        AudioManager audioService = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Only silent mode suppresses vibration; in vibrate or normal mode the pattern plays, and
        // repeat index -1 plays it once.
        if (audioService.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Log.e("TAG", "已经调成静音");
            return;
        }
        vibrator.vibrate(pattern, -1);
    }

    public static void playNotification(){
        // Plays the user's default notification sound once, through a Ringtone from the
        // application context.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(MyApplication.getInstance(), notification);
        if(!r.isPlaying()){
            r.play();
        }
    }

    private static int getNotifyId(ChatMessage chatMessage, boolean isGroup) {
        // Group messages key on the room id and single chats on the sender id, so each
        // conversation keeps one notification slot. A null id throws NullPointerException at
        // hashCode.
        String id = isGroup ? chatMessage.getRoomId() : chatMessage.getFromUserId();
        return id.hashCode();
    }

    public static void showNotification(Context context, final ChatMessage chatMessage, String content, boolean isGroup, Bitmap bitmap, int countUnread) {
        if (!enableNotification()){
            return;
        }
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pi;

        // Types 100, 110, 120 and 130 open the main activity with action 20 through the
        // request-code-0 intent; every other type opens it with 13 for groups or 12 for single
        // chats and carries the sender id.
        switch (chatMessage.getType()) {
            case 100:
            case 110:
            case 120:
            case 130:
                ULog.d("showNotification,pendingIntentForMedia()");
                pi = pendingIntentForMedia(20);
                break;
            default:
                pi = pendingIntentForChat(chatMessage, isGroup?13:12);
        }
        // The shown count includes this message: countUnread 4 gives "[5", the localized word,
        // "]", then the content.
        String displayContent = "[" + (countUnread+1) + InternationalizationHelper.getString("A03_01_L97") + "]" + content; //消息显示内容
        // The title falls back to a localized default only when the sender name is null.
        String roomNmae = InternationalizationHelper.getString("A03_01_T007");
        if (chatMessage != null && chatMessage.getFromUserName() != null) {
            roomNmae = chatMessage.getFromUserName();
        }

        //内容去掉所有特殊字符包括表情
        String plainContent = StringUtils.replaceSpecialChar(displayContent);
        String body = "";
        if (plainContent != null) {
            // Newlines become CRLF before the span transform, and the result is flattened to plain
            // text; body stays empty if either step returns null.
            CharSequence spanned = HtmlUtils.transform200SpanString(plainContent.replaceAll("\n", "\r\n"), false);
            if (spanned != null) {
                body = spanned.toString();
            }
        }
        // Vibration timings in milliseconds, alternating off and on: wait 100, vibrate 200, pause
        // 200, vibrate 100.
        long[] pattern = {100, 200, 200, 100};

        // Channels exist only from API 26. Once "2U" exists, creating it again keeps its current
        // behavior settings, so the importance, lights and vibration here take effect on the first
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通道的重要程度,这里的重要程度对应了通知的重要级别
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("2U", "2U", importance);
            // 通道描述
            notificationChannel.setDescription(displayContent);
            // 设置通知显示拦截的时候闪光灯为红色
            notificationChannel.setLightColor(Color.RED);
            // 是否在桌面icon右上角展示小圆点
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        // The builder targets the same "2U" channel. Below API 26 the channel id is ignored, and
        // the priority, sound and vibration set here apply instead. setNumber reads BadgeHelper's
        // count before setBadge refreshes it below.
        Notification mNotification = new NotificationCompat.Builder(context, "2U")
                .setVibrate(pattern)
                .setSmallIcon(R.drawable.launcher_new)
                .setLargeIcon(bitmap)
                .setTicker(InternationalizationHelper.getString("A02_06_L021"))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setContentTitle(roomNmae)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setOngoing(false)
                .setNumber(BadgeHelper.getBadgeCount())
                .build();

        // Posting under an existing id replaces that conversation's earlier notification, and
        // setAutoCancel removes it when tapped.
        mNotifyMgr.notify(getNotifyId(chatMessage, isGroup), mNotification);
        BadgeHelper.setBadge(MyApplication.getInstance());
    }


    /**
     * Removes every notification this app has posted, not only chat ones; it reads the context set
     * by init.
     */
    public static void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
