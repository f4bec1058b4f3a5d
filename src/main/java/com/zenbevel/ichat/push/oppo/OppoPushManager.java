/*
 * Sets up OPPO (HeyTap) push. It initializes and registers the SDK, asks for notification
 * permission, and on Android O and later creates two grouped notification channels. The
 * registration result arrives later in mPushCallback: on success it stores the registerId as the
 * OPPO token in PushTokenHelper, and all other callbacks only log. initOppoPush is the only public
 * method besides getInstance, and it runs these steps in order.
 */
package com.zenbevel.ichat.push.oppo;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoPushManager {
    private OppoPushManager() {
    }

    /**
     * Creates the instance on the first call; later calls return that same instance.
     */
    public static OppoPushManager getInstance() {
        if (oppoPushManager == null) {
            oppoPushManager = new OppoPushManager();
        }
        return oppoPushManager;
    }

    private static OppoPushManager oppoPushManager;

    public void initOppoPush() {
        HeytapPushManager.init(MyApplication.getContext(), true);
        // mPushCallback is a field initializer, so it already exists when the constructor
        // finishes, before initOppoPush can be reached. The callback only fires later, once the
        // SDK reports a result.
        HeytapPushManager.register(MyApplication.getContext(), "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", mPushCallback);
        HeytapPushManager.requestNotificationPermission();
        configChannel();
    }

    private void configChannel() {
        // NotificationChannel exists only from API 26 (O). On older devices no channels or groups
        // are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("2", "个人消息", "person", "2U常规消息");
            createNotificationChannel("1", "系统消息", "system", "2U系统消息");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, String groupId, String groupName) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupId, groupName);
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        // The group is created first, and then the channel is tied to it by groupId before the
        // channel itself is created.
        notificationChannel.setGroup(groupId);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int code, String s) {
            // A code of 0 means registration succeeded. Only then is the registerId in s forwarded
            // as the OPPO token; any other code is just logged.
            if (code == 0) {
                Log.e("注册成功", "registerId:" + s);
                PushTokenHelper.getInstance().setToken(Channel.OPPO.getValue(), s);
            } else {
                Log.e("注册失败", "code=" + code + ",msg=" + s);
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                Log.e("注销成功", "code=" + code);
            } else {
                Log.e("注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            // Both code and status must be 0 for the normal-state log. Any other pair, such as
            // code 0 with status 1, takes the error log.
            if (code == 0 && status == 0) {
                Log.e("Push状态正常", "code=" + code + ",status=" + status);
            } else {
                Log.e("Push状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {
            if (code == 0 && status == 0) {
                Log.e("通知状态正常", "code=" + code + ",status=" + status);
            } else {
                Log.e("通知状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(final int code, final String s) {
            Log.e("SetPushTime", "code=" + code + ",result:" + s);
        }
    };
}
