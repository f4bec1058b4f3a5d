/*
 * An Android service and its static helpers keep the chat socket alive. startIMService either
 * opens the socket directly or launches the service (as a foreground service from Android O on),
 * whose onStartCommand opens it once. startWebSocket wires the socket manager to listeners that
 * log events, reconnect after a close and reconnect through a delayed main-thread task. Each
 * received frame is put into a static map under a unique key, and only that key is broadcast.
 * Because isStarted begins true, the service itself is launched only after onDestroy has cleared
 * the flag.
 */
package com.garlafen.common.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.DeviceInfoUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.media.ui.log.ULog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMService extends Service {

    /**
     * Prefix of the keys under which received frames are stored in map; the broadcast carries only
     * the key.
     */
    public static final String KEY_MESSAGE_ = "message_";
    /**
     * Starts true, so startIMService skips launching the service until onDestroy sets it false;
     * onStartCommand sets it before opening the socket so repeated starts do nothing.
     */
    public static boolean isStarted = true;
    private static long timeMillis;
    /**
     * Received frames keyed by KEY_MESSAGE_ plus System.nanoTime(); this class only adds entries.
     */
    private static final Map<String, String> map = new ConcurrentHashMap<>();// not thread safe for HashMap
    private static final String TAG = "IMService";
    /**
     * Main-looper handler created lazily on the first reconnect callback and then reused, so the
     * pending reconnect task can be removed from it.
     */
    private static Handler handler;
    /**
     * Clears the initialized flag and closes the client with going-away code 1001, then
     * startWebSocket re-initializes and builds a fresh client with a freshly read token.
     */
    private final static Runnable reconectTask = () -> {
        WebSocketIM.destroyed(true);
        startWebSocket();
    };
    public static Map<String, String> getMap() {
        return map;
    }

    /**
     * With the flag set, only makes sure the socket is initialized; otherwise starts the service,
     * and its onStartCommand opens the socket.
     */
    public static void startIMService() {
        TLogUtils.d(TAG, "startIMService servie isStarted " + isStarted + " isInitialized = " + WebSocketIM.isInitialized());
        if (isStarted) {
            if (!WebSocketIM.isInitialized()) {
                startWebSocket();
            }
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), IMService.class);
        // From O on, a service started this way must call startForeground soon after, which
        // onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MyApplication.getInstance().startForegroundService(intent);
        } else {
            MyApplication.getInstance().startService(intent);
        }

    }

    /**
     * Stopping the service runs onDestroy, which clears isStarted so the next startIMService
     * launches the service again.
     */
    public static void stopIMService() {
        Intent intent = new Intent(MyApplication.getInstance(), IMService.class);
        MyApplication.getInstance().stopService(intent);

    }

    /**
     * Started-only service; binding is refused by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Promotes the service to the foreground right away to meet the deadline that
        // startForegroundService imposes on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY on both paths means the system does not recreate the service after
        // killing it.
        if (isStarted) {
            return START_NOT_STICKY;
        }
        isStarted = true;
        startWebSocket();
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isStarted = false;

    }

    /**
     * Listeners are attached before init and start because start builds the client on the socket
     * thread and reads the message listener at that moment; the token and endpoint are read again
     * on every call.
     */
    public static void startWebSocket() {
        WebSocketIM.initialize();
        WebSocketIM.getInstance().setConnectListener(new ConnectListener() {
            @Override
            public void connecting() {
                ULog.d("IMService,connecting");
            }

            @Override
            public void connected() {
                ULog.d("IMService,connected");
                // Drops X-SOCKET-TYPE from the current client's header map, so any later handshake
                // that uses that map omits it.
                WebSocketIM.getInstance().resetHeader();
            }

            @Override
            public void disconnected(String reason) {
                ULog.d("IMService,disconnected reason:" + reason);
                // Reconnects only while initialized; destroyed() clears the flag before it posts
                // the close, so a close it causes is not answered with a reconnect.
                if (WebSocketIM.isInitialized()) {
                    if (reason.equals("INVALID_PERMISSION")) { // 权限失效 / token 过期 ,使用新 token 重连
                        // Goes through WebSocketIM.reconnect, which flags a reconnect and calls
                        // back into reconnect() below, where the client is rebuilt after a delay
                        // with a token reread from TSpUser.
                        WebSocketIM.getInstance().reconnect();
                    } else {
                        // 直接重连
                        WebSocketIM.getInstance().connect();
                    }
                }

            }

            @Override
            public void reconnect() {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                TLogUtils.d(TAG, "reconnect,after 15 s ,userid = " + TCached.getInstance().getLoginUserId());
                // Removing first stops repeated requests from stacking: three calls within a
                // second leave one task, run 1000 ms after the last call.
                handler.removeCallbacks(reconectTask);
                handler.postDelayed(reconectTask, 1000);

            }
        });
        WebSocketIM.getInstance().setMessageListener(new MessageListener() {
            @Override
            public void onSendMessage(String json) {
                ULog.d("IMService,onSendMessage json:" + json);
            }

            @Override
            public void onReceivedMessage(String json) {
                ULog.d("IMService,onReceivedMessage json:" + json);
                // 收到消息 ，发广播,内容放在Map 中就好
                String id = KEY_MESSAGE_ + System.nanoTime();
                // broadcastIMMessage receives only the generated key; the frame itself stays in
                // getMap().
                IMService.getMap().put(id, json);
                LoginHelper.broadcastIMMessage(MyApplication.getContext(), id);
            }
        });
        Context context = MyApplication.getContext();
        TLogUtils.d("startWebSocket,userId:" + TCached.getInstance().getLoginUserId());
        // An empty string is passed as the default when no token is stored.
        String token = TSpUser.getInstance(MyApplication.getInstance()).getNewAccessToken("");
        TLogUtils.WsForD("reInit,token loaded");
        String url = TSpAppCfg.getInstance(MyApplication.getContext()).getKeyNewimProtocol("wss")
                + "://" + TSpAppCfg.getInstance(MyApplication.getContext()).getKeyNewimHost("api-test.example") +
                ":" + TSpAppCfg.getInstance(MyApplication.getContext()).getKeyNewimPort("443") +
                "/websocket";
        String serialNo = DeviceInfoUtil.getDeviceId(MyApplication.getContext());
        // The user agent combines a fixed client tag with the device model, the Android release
        // and the display's scaledDensity.
        String userAgent = "ClientApp/5.2.3" + "(" + Build.MODEL + "; " + "Android " + Build.VERSION.RELEASE +
                ";" + context.getResources().getDisplayMetrics().scaledDensity + ")";
        WebSocketIM.getInstance().init(url, token, serialNo, userAgent);
        WebSocketIM.getInstance().start(MyApplication.getContext());
    }


    /**
     * On O and later, creates a channel with IMPORTANCE_NONE and returns its id; below O it
     * returns null because notification channels do not exist there.
     */
    private String createNotificationChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }

    private void startForeground() {
        // The localized app name serves as the channel id, the channel name and the content info.
        String title = InternationalizationHelper.getString("app_name");
        createNotificationChannel(title, title);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, title);
        Intent intent = new Intent(getApplicationContext(), GarlaFenMainActivity.class);
        intent.setPackage(ApplicationBase.getInstance().getPackageName());
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.new_ic_launcher)
                .setContentInfo(title)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The same id, 100, is used for startForeground and then for cancelling and re-posting the
        // notification, so all three act on one notification.
        startForeground(100, notification);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.cancel(100);
        notificationManager.notify(100, notification);
    }


}
