/*
 * Receives Huawei push callbacks and fetches the Huawei push token. Both are handed on to
 * PushTokenHelper. Message bodies go to PushTokenHelper.loadPushMessage. Tokens come either from
 * onNewToken or from the static getToken fetch, and both paths store them through
 * PushTokenHelper.setToken under the Channel.HW value, so they end in the same store.
 */
package com.zenbevel.ichat.push.hms;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.garlafen.utils.LogUtils;

import helper.ThreadHelper;

public class HWPushService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtils.pushToken().i("HW onMessageReceived: " + remoteMessage.getData());
        // Only the "extraMap" data entry is forwarded; if that key is absent, body is null and null
        // reaches loadPushMessage.
        String body = remoteMessage.getDataOfMap().get("extraMap");
        LogUtils.pushToken().i("HW FromFrom: " + remoteMessage.getFrom()+", body: "+ body);
        PushTokenHelper.loadPushMessage(body);
    }

    // 当系统产生新的Token时，会调用到这里
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtils.pushToken().i("hw token:"+token);
        // Uses the same Channel.HW key as getToken, so a token from either path lands under one
        // entry.
        PushTokenHelper.getInstance().setToken(Channel.HW.getValue(), token);
    }

    public static void getToken() {
        // getToken itself only posts this task and returns nothing to its caller. The token
        // reaches PushTokenHelper only from inside the posted task.
        ThreadHelper.post(() -> {
                try {
                    String appId = "YOUR_HMS_APP_ID";
                    String token = HmsInstanceId.getInstance(MyApplication.getInstance()).getToken(appId, "HCM");
                    LogUtils.pushToken().i("HW getToken:"+token);
                    PushTokenHelper.getInstance().setToken(Channel.HW.getValue(), token);
                } catch (Exception e) {
                    LogUtils.pushToken().i("getToken failed=" + (e == null ? "null" : e.getMessage()));
                }
            }
        );
    }
}
