/*
 * Receives Honor push tokens and data messages and passes them to the app's shared push helpers.
 * getToken_2 initialises the Honor client, checks that the device supports Honor push, and then
 * asks for a token asynchronously. On success the token is stored under the HONOR channel value,
 * and a failure is only logged. The push SDK calls onNewToken when a token is issued, and calls
 * onMessageReceived for each incoming data message.
 */
package com.zenbevel.ichat.push.honor;

import android.content.Context;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushReceiveHelper;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.HonorPushDataMsg;

import java.util.HashMap;

/**
 * 荣耀推送获取Token(无ui)
 *
 */
public class HonorPushService extends HonorMessageService {

    private static final String TAG = "HonorPushService";

    /**
     * 2 获取token
     */
    public static void getToken_2(Context context){
        TLogUtils.d(TAG, "getToken");
        HonorPushClient client = HonorPushClient.getInstance();
        client.init(context, true); //注意：需要首先进行init()
        // On devices without Honor push support, no token request is made and only a warning is
        // logged.
        if (client.checkSupportHonorPush(context)) {
            client.getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    PushTokenHelper.getInstance().setToken(Channel.HONOR.getValue(),token);
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    TLogUtils.e(TAG, "getToken getPushToken onFailure is " + "code = " + errorCode + " msg = " + errorString);
                }
            });
        } else {
            TLogUtils.w(TAG, "getToken checkSupportHonorPush is false");
        }
    }

    // 1 接收token
    @Override
    public void onNewToken(String token){
        super.onNewToken(token);
        PushTokenHelper.getInstance().setToken(Channel.HONOR.getValue(),token);
        // The token is recorded twice, through the helper instance and through its static
        // setPushToken, both times keyed by the Honor channel value.
        PushTokenHelper.setPushToken(Channel.HONOR.getValue(), token);
    }

    // 2 接收推送消息
    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        TLogUtils.d(TAG, "onMessageReceived type = " + message.getType() + " data = " + message.getData());
        HashMap<String, String> map = new HashMap<>();
        // The message data is not parsed here; it goes to PushReceiveHelper as a single string
        // under the "extraMap" key.
        map.put("extraMap", message.getData());
        PushReceiveHelper.processReceiveMessage(HonorPushService.this,map);
    }

}
