/*
 * Receives OPPO pass-through data messages through the compatible callback service. Each message
 * goes to the base class with the application context, and then its content is read.
 */
package com.zenbevel.ichat.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * 接收透传消息的处理的服务, 此服务为oppo push服务端触发唤醒App
 */
public class PushMessageService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Unlike AppPushMessageService, the base call here receives the application context
        // instead of the service context passed in.
        super.processMessage(context.getApplicationContext(), dataMessage);
        dataMessage.getContent();
    }
}
