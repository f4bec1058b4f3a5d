/*
 * Keeps the current push channel and token in a singleton that mirrors them into UserSp, and posts
 * them to the server only while a user is logged in. configPhonePush picks one vendor SDK by
 * device brand and also tries FCM when a host answers. loadFCMToken stores the token it receives
 * but does not upload it; uploadPushToken sends the stored token about 1 s later through
 * setPushToken(). A body from a launch intent is stored by loadPushMessageBody, and
 * loadPushMessage() later reads it once, opening a call or chat screen, and clears it.
 */
package com.zenbevel.ichat.push;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.IpInfoBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.push.hms.HWPushService;
import com.zenbevel.ichat.push.oppo.OppoPushManager;
import com.zenbevel.ichat.push.vivo.VivoPushManager;
import com.zenbevel.ichat.push.xiaomi.XiaoMiPushManager;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.MessageHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.media.ui.log.ULog;
import com.garlafen.fragments.card.internet.RequestResult;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import helper.ThreadHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * push 推送相关
 */
public class PushTokenHelper {

    /**
     * Holds a Channel value string, for example "3" for FCM; "-1" is the default read from UserSp
     * when no channel was saved.
     */
    private String channel;
    private String token;
    private String body;


    public static void setPushToken(String channel,String token) {
        ULog.d("setPushToken channel:"+channel+",token:"+token);
        if (!LoginHelper.isLogin()) {
            return;
        }

        // Rejects the "-1" default from setPushToken(). The test uses contains, so any channel
        // string holding "-1" is also rejected.
        if (channel.contains("-1")) {
            ULog.d("setPushToken channel is invalid");
            return;
        }

        // Stores the token before the request, so it is kept even if the upload fails. A
        // logged-out user returns earlier, and nothing is stored.
        PushTokenHelper.getInstance().setToken(channel,token);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("channel", channel);

        // The request is not retried; onError is empty and the response is only logged.
        HttpUtils.post()
                .url(AppConfig.Setting_Token)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ULog.d("rv setToken:" + result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Sends the in-memory token first; if it is empty, falls back to the copy saved in UserSp; if
     * both are empty, nothing is sent.
     */
    public static void setPushToken() {
        ULog.d("setPushToken()");
        String token = PushTokenHelper.getInstance().getToken();
        String channel = PushTokenHelper.getInstance().getChannel();
        if (!TextUtils.isEmpty(token)) {
            ULog.d("last token is not empty");
            setPushToken(channel,token);
            return;
        }
        String savedToken = UserSp.getInstance(MyApplication.getContext()).getPushToken("");
        String savedChannel = UserSp.getInstance(MyApplication.getContext()).getPushChannel("-1");
        if (!TextUtils.isEmpty(savedToken)) {
            ULog.d("load saved token");
            // Restores the in-memory copy so later calls take the first branch.
            PushTokenHelper.getInstance().setToken(savedChannel,savedToken);
            setPushToken(savedChannel, savedToken);
            return;
        }
        ULog.d("token is empty");
    }

    public static void getIP(boolean push) {
        // onSuccess does nothing here, and the delayed upload below is not tied to this callback,
        // so it runs 1000 ms later whether or not the lookup has finished.
        ApiHelper.getIP("PushTokenHelper", new RequestResult<IpInfoBean>() {
            @Override
            public void onSuccess(IpInfoBean ipInfoBean) {

            }

            @Override
            public void onError(String message) {
                ULog.d("getIP：onError");
            }
        });
        if (push) {
            ThreadHelper.postDelayed(() -> setPushToken(), 1000);
        }

    }

    public static void uploadPushToken() {
        ULog.d(" uploadPushToken country: " + MyApplication.getInstance().getCurrIPCodeNull());
        getIP(true);
    }

    public static void loadFCMToken() {
        // The flag is cleared first, so it is true only after a fetch succeeds.
        UserSp.getInstance(MyApplication.getInstance()).setIsFCM(false);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        ULog.d("FCM getInstanceId failed" + task.getException());
                        return;
                    }
                    String token = task.getResult().getToken();
                    UserSp.getInstance(MyApplication.getInstance()).setIsFCM(true);
                    // Replaces any channel and token stored before it; the server sees it only on
                    // the next setPushToken call.
                    PushTokenHelper.getInstance().setToken(Channel.FCM.getValue(),token);
                });
    }

    /**
     * Blocks for up to 3000 ms, so it must run off the UI thread, as configPhonePush does; an
     * IOException yields false.
     */
    public static boolean ping(String ipAddress) {
        boolean reachable = false;
        try {
            reachable = InetAddress.getByName(ipAddress).isReachable(3000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reachable;
    }

    public static void configPhonePush() {
        // Removes whitespace and lowercases, for example "Red Mi" becomes "redmi". The checks use
        // contains and run in order, so the first match wins and at most one vendor SDK starts;
        // other brands start none.
        String phoneType = Build.BRAND.replaceAll("\\s*", "").toLowerCase();
        ULog.d("configPhonePush,phoneType = "+phoneType);
        if (phoneType.contains("huawei") || phoneType.contains("honor")) {
            HWPushService.getToken();
        } else if (phoneType.contains("xiaomi") || phoneType.contains("redmi")) {
            XiaoMiPushManager.getInstance().initXiaoMiPush();
        } else if (phoneType.contains("oppo") || phoneType.contains("realme") || phoneType.contains("oneplus")) {
            OppoPushManager.getInstance().initOppoPush();
        } else if (phoneType.contains("vivo")) {
            VivoPushManager.getInstance().initVivoPush();
        }

        // FCM is tried for every brand, but only if the host answers. Firebase is set up back on
        // the UI thread.
        ThreadHelper.runThread(() -> {
            boolean enable = ping("www.google.com");
            ULog.d("www.google.com,enable:" + enable);
            if (enable) {
                ThreadHelper.runOnUiThread(() -> {
                    FirebaseApp.initializeApp(MyApplication.getInstance());
                    loadFCMToken();
                });
            }
        });
    }


    public static void loadPushMessage(String body) {
        if (body == null) {
            return;
        }
        try {
            ULog.d("loadPushMessage, body :" + body);
            // Malformed JSON makes Gson throw, and the catch below swallows it.
            PushBean bean = new Gson().fromJson(body, PushBean.class);
            if (bean == null) {
                return;
            }

            String type = bean.getType();
            // A type holding "100" or "110" opens the media call screen; the last argument is true
            // only when "100" is present, so "110" gives false. A null type throws, and the catch
            // swallows it.
            if (type.contains("100") || type.contains("110")) {
                MediaHelper.loadMediaPush(0, bean.getMessageId(), bean.getFromUserId(), bean.getFromUserName(), type.contains("100") ? true : false);
                return;
            }

            int chatUiType = -1;

            // A room id selects chat UI type 13, otherwise 12; both cases pass fromUserId.
            if (bean.getRoomId() != null) {
                chatUiType = 13;
            } else {
                chatUiType = 12;
            }
            MessageHelper.startChatUi(bean.getFromUserId(), chatUiType);
        } catch (Exception e) {
            ULog.d("======loadMediaPush body:exception--title");
        }

    }

    /**
     * Uses up the stored body once; clearing it means a second call finds null and does nothing.
     */
    public static void loadPushMessage() {
        ULog.d("====================== loadPushMessage =============");
        loadPushMessage(getInstance().getBody());
        //clear
        getInstance().setBody(null);
    }

    /**
     * Checks three sources in order and uses only the first one present: the body extra, a
     * MiPushMessage under "key_message", or a "push" URI scheme with the body in its query. If
     * none matches, any body stored before is left in place.
     */
    public static void loadPushMessageBody(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(PushConfig.MESSAGE_BODY)) {
            String pushBody = intent.getStringExtra(PushConfig.MESSAGE_BODY);
            PushTokenHelper.getInstance().setBody(pushBody);
            ULog.d("loadPushMessageBody, p1 body:" + pushBody);

        } else if (intent.hasExtra("key_message")) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            Map<String, String> map = message.getExtra();
            String pushBody = map.get(PushConfig.MESSAGE_BODY);

            ULog.d("loadPushMessageBody,m1 push body:" + pushBody);

            PushTokenHelper.getInstance().setBody(pushBody);
        } else if (intent.getData() != null) {

            String scheme = intent.getData().getScheme();
            if (scheme == null) {
                return;
            }
            if (scheme.contains("push")) {
                String pushBody = intent.getData().getQueryParameter(PushConfig.MESSAGE_BODY);
                PushTokenHelper.getInstance().setBody(pushBody);
                ULog.d("loadPushMessageBody,  p2 body:" + pushBody);
                return;
            }
        }


    }


    /**
     * Created on the first getInstance call and shared by every static method here.
     */
    private static PushTokenHelper instance;

    public static PushTokenHelper getInstance() {
        if (instance == null) {
            instance = new PushTokenHelper();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Each call writes both the fields and UserSp, so the pair stays the same across restarts.
     */
    public void setToken(String channel,String token) {
        this.channel = channel;
        this.token = token;
        ULog.i("push channel:"+channel+",token:" + token);
        UserSp.getInstance(MyApplication.getContext()).setPushChannel(channel);
        UserSp.getInstance(MyApplication.getContext()).setPushToken(token);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
