// Stand-in for cn.jpush.android.helpers.RequestSender: JPush's request channel; with no connection a request is dropped.
package cn.jpush.android.helpers;

import android.content.Context;
import android.os.Handler;


import cn.jpush.protocol.common.command.PushRequest;

public class RequestSender {
    private static RequestSender instance;

    public static synchronized RequestSender getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    public void send(PushRequest request, int timeoutMillis) {
    }
}
