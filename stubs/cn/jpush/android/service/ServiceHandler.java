// Stand-in for cn.jpush.android.service.ServiceHandler: the handler of JPush's PushService; its messages (heartbeat, retry, stop) find no connection, and the stop message stops the service.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


public class ServiceHandler extends Handler {
    private final PushService service;

    public ServiceHandler(PushService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1003) {
            service.stopSelf();
        }
    }
}
