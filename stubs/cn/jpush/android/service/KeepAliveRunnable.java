// Stand-in for cn.jpush.android.service.KeepAliveRunnable: JPush's keep-alive wake-up; nothing is kept alive.
package cn.jpush.android.service;

public class KeepAliveRunnable implements Runnable {
    public KeepAliveRunnable(PushService service, long interval) {
    }

    @Override
    public void run() {
    }
}
