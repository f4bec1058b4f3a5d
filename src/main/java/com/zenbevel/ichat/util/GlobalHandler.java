/*
 * Routes messages from any thread to one listener on the main thread. getInstance lazily builds a
 * single handler bound to the main looper, and the send methods queue messages on it.
 * handleMessage then passes each non-null message to whichever listener was registered last. A
 * listener must be registered before the first message is dispatched, and removeGlobalCallback
 * clears everything still queued.
 */
package com.zenbevel.ichat.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 全局的handler
 */

public class GlobalHandler extends Handler {

    /**
     * Created on the first getInstance call, and every later call returns this same instance.
     */
    private static GlobalHandler globalHandler = null;

    /**
     * Only one listener is held, so registering another replaces the previous one.
     */
    private GlobalHandlerListener listener;

    /**
     * 固定在mainloop里执行
     */
    private GlobalHandler(Looper looper) {
        super(looper);
    }

    public static GlobalHandler getInstance() {
        if (globalHandler == null) {
            globalHandler = new GlobalHandler(Looper.getMainLooper());
        }
        return globalHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            listener.handleCallbackMessage(msg);
        }
    }

    /**
     * 添加全局handler监听
     */
    public void addGlobalHandlerListener(GlobalHandlerListener listener) {
        this.listener = listener;
    }

    /** 删除消息队列 */
    public void removeGlobalCallback() {
        // A null token matches every pending message and Runnable on this handler.
        removeCallbacksAndMessages(null);
    }

    /**
     * 发送消息
     */
    public void sendCommonEmptyMessage(int msgType) {
        Message msg = Message.obtain();
        // Sends an empty message whose what is msgType and whose obj is null.
        sendEmptyMessage(msgType);
    }

    /**
     * 发送消息
     */
    public void sendGlobalMessageAndWhat(Object obj, int msgType) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = msgType;
        sendMessage(msg);
    }

    /** 发送消息 */
    public void sendGlobalMessage(Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        // what is left at 0 here, so the listener sees only obj to distinguish these messages.
        sendMessage(msg);
    }

    public interface GlobalHandlerListener {
        /** 处理返回消息 */
        void handleCallbackMessage(Message msg);
    }
}
