/*
 * Receives OPPO pass-through data messages, passes each one to the base DataMessageCallbackService
 * handling, and then reads its content.
 */
package com.zenbevel.ichat.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * 接收透传消息的处理的服务, 此服务为oppo push服务端触发唤醒App
 *
 */
public class AppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        dataMessage.getContent();
    }
}
