/*
 * Initializes Umeng push and its notification handling, then registers for a device token.
 * startInitUMConfig is the entry point. It initializes UMConfigure, installs the display settings
 * and the message and click handlers on PushAgent, rebuilds the call notification channel on
 * Android O and later, and registers last. The registration callback stores the token in
 * PushTokenHelper under Channel.UMENG unless the user preference marks FCM in use. It still saves
 * the token on MyApplication either way, and it broadcasts a status update on success and on
 * failure alike.
 */
package com.zenbevel.ichat.push.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushConfig;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.garlafen.utils.LogUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UMPushHelper {

    private static UMPushHelper umPushHelper;

    private UMPushHelper() {
    }

    /**
     * Creates the singleton on the first call. Its handler field is built at that moment, which
     * ties the Handler to the calling thread.
     */
    public static UMPushHelper getInstance() {
        if (umPushHelper == null) {
            umPushHelper = new UMPushHelper();
        }
        return umPushHelper;
    }


    public void startInitUMConfig() {
        UMConfigure.init(MyApplication.getContext(), PushConfig.android2u_appkey, PushConfig.UMENG_TYPE
, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE
, PushConfig.android2u_secret);
        // SDK logging follows AppConfig.DEBUG, so it is on only in debug builds.
        UMConfigure.setLogEnabled(AppConfig.DEBUG);
        // Runs before registerToken, so the handlers and display settings are in place before the
        // agent registers.
        configCustomNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createCallChannel();
        }
        registerToken();
    }

    /**
     * 创建来电通知渠道，并删除其他没有活动通知的渠道
     */
    private void createCallChannel() {
        String id = StringUtil.getString(R.string.tell_notification_channel_id);
        String name = StringUtil.getString(R.string.tell_notification_channel_name);
        NotificationManager manager = ContextCompat.getSystemService(MyApplication.getInstance().getBaseContext(), NotificationManager.class);
        Set<String> configChannelIds = new HashSet<>();
        // The set holds only the call channel id. Every other channel of this app that currently
        // shows no notification is removed before the call channel is created, including channels
        // created elsewhere in the app.
        configChannelIds.add("" + id);
        deleteNoNumberNotification(manager, configChannelIds);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        String packageName = MyApplication.getInstance().getBaseContext().getPackageName();
        // Builds an android.resource uri from the package name and the numeric raw resource id of
        // the bundled sound.
        Uri uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.umeng_push_notification_default_sound);
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(uri, audioAttributes);
        channel.enableVibration(true);
        // Every entry is 1000 ms. The device waits 1 s, then alternates 1 s of vibration and 1 s
        // of pause for the length of the array.
        long vibrationPattern[] = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
        channel.setVibrationPattern(vibrationPattern);
        channel.enableLights(true);
        // Creating a channel whose id already exists updates it, so repeated initialization keeps
        // a single call channel.
        manager.createNotificationChannel(channel);
    }

    private void deleteNoNumberNotification(NotificationManager notificationManager, Set<String> configChannelIds) {
        List<NotificationChannel> channels = null;
        // Channels are read only on O and later. On older versions channels stays null and nothing
        // is deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channels = notificationManager.getNotificationChannels();
        }

        if (channels != null) {
            for (NotificationChannel channel : channels) {
                String id = channel.getId();
                // A channel is deleted only when its id is outside configChannelIds and its active
                // count is exactly 0. A -1 result from getNotificationNumbers keeps the channel.
                if (id != null && !configChannelIds.contains(id) && getNotificationNumbers(notificationManager, id) == 0) {
                    notificationManager.deleteNotificationChannel(channel.getId());
                }
            }
        }
    }

    /**
     * Counts this app's active status-bar notifications whose channel id equals sId. For example,
     * two active notifications on channel "2" and one on "1" give 2 for "2". It returns -1 for a
     * null manager or an empty id, so callers testing for 0 leave that case alone.
     */
    private int getNotificationNumbers(NotificationManager mNotificationManager, String sId) {
        if (mNotificationManager == null || TextUtils.isEmpty(sId)) {
            return -1;
        }
        int number = 0;
        StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            Notification notification = statusBarNotification.getNotification();
            // Entries without a Notification object are skipped instead of counted.
            if (notification == null) {
                continue;
            }
            if (sId.equals(notification.getChannelId())) {
                number++;
            }
        }
        return number;
    }

    private void registerToken() {
        try {
            PushAgent.getInstance(MyApplication.getContext()).register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    LogUtils.pushToken().i("umeng token:" + deviceToken);
                    // When the stored getIsFCM preference is true, the Umeng token is kept out of
                    // PushTokenHelper. The preference defaults to false when nothing is stored.
                    // The token is still saved on MyApplication and the broadcast still fires.
                    if (!UserSp.getInstance(MyApplication.getContext()).getIsFCM(false))
                        PushTokenHelper.getInstance().setToken(Channel.UMENG.getValue(), deviceToken);
                    MyApplication.getInstance().setUmDeviceToken(deviceToken);
                    // The same status broadcast is sent on success and on failure, so receivers
                    // hear about every completed attempt.
                    MyApplication.getContext().sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
                }

                @Override
                public void onFailure(String s, String s1) {
                    LogUtils.pushToken().i("umeng register failed: " + s + " " + s1);
                    MyApplication.getContext().sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting registration is only printed. The callback's
            // broadcast is then not sent from here.
            e.printStackTrace();
        }
    }

    //自定义应用内消息
    private void configCustomNotification() {
        PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getContext());
        mPushAgent.setDisplayNotificationNumber(5);
        // With false, Umeng does not display its notification while the app is in the foreground.
        mPushAgent.setNotificationOnForeground(false);
        mPushAgent.setNotificationPlaySound(1);
        // Both handlers are instance fields built in the constructor, so they exist by the time
        // they are installed here.
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            super.dealWithNotificationMessage(context, uMessage);
        }

        @Override
        public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
            // The toast and the click tracking run through the singleton's Handler, on the looper
            // of the thread that created it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UTrack.getInstance(MyApplication.getContext()).trackMsgClick(uMessage);
                    Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
            final String M_DEFAULT_SOUND = "android.resource://com.zenbevel.ichat/raw/umeng_push_notification_default_sound";
            Uri defaultSoundUri = Uri.parse(M_DEFAULT_SOUND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the package name, the same id the builder below uses, so the
                // built notification posts to this channel. Recreating it for each message updates
                // the existing channel.
                NotificationChannel mDefaultChannel = new NotificationChannel(MyApplication.getContext().getPackageName(), "Default_Channel", NotificationManager.IMPORTANCE_HIGH);
                mDefaultChannel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mDefaultChannel);
                }
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MyApplication.getContext().getPackageName());
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
            mRemoteViews.setTextViewText(R.id.notification_title, uMessage.title);
            mRemoteViews.setTextViewText(R.id.notification_text, uMessage.text);
            mRemoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, uMessage));
            mRemoteViews.setImageViewResource(R.id.notification_large_icon, getSmallIconId(context, uMessage));
            // Title and text are set both in the custom RemoteViews and in the standard content
            // fields.
            builder.setContent(mRemoteViews).setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_new))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.launcher_new)
                    .setContentTitle(uMessage.title).setContentText(uMessage.text);
            return builder.build();
        }
    };

    /**
     * launchApp, openUrl and openActivity only defer to the base handler. Only custom actions are
     * handled here.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
        }

        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            // A custom action shows the message's custom payload as a long toast and does not call
            // the base handler.
            Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
        }
    };
    /**
     * new Handler() binds to the Looper of the constructing thread. The first getInstance call
     * must therefore come from a thread that has a Looper, such as the main thread, because
     * dealWithCustomMessage posts through this Handler.
     */
    private Handler handler = new Handler();
}
