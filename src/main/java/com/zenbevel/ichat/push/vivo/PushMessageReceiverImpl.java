/*
 * Receives callbacks from the vivo push SDK. A delivered registration id is stored through
 * PushTokenHelper under the vivo channel value, and a notification click triggers no action.
 */
package com.zenbevel.ichat.push.vivo;

import android.content.Context;

import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }


    @Override
    public void onReceiveRegId(Context context, String regId){
        PushTokenHelper.getInstance().setToken(Channel.VIVO.getValue(),regId);
    }
}
