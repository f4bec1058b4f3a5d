package com.zenbevel.ichat.xmpp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenbevel.ichat.bean.message.ChatMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat messages handed to the IM connection and not yet confirmed, by packet id. An entry
 * is dropped after {@link #SEND_TIMEOUT}; the message itself
 * stays in the undelivered table until the server confirms it.
 */
public class IMMessageManager {
    /** How long a message is kept waiting for the server, in milliseconds. */
    public static final long SEND_TIMEOUT = 30 * 1000;

    private static IMMessageManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ChatMessage> mWillSend = new LinkedHashMap<>();

    public static synchronized IMMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMMessageManager();
        }
        return sInstance;
    }

    public void addWillSendMessage(ChatMessage message) {
        final String packetId = message == null ? null : message.getPacketId();
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        final String token = packetId.intern();
        synchronized (mWillSend) {
            mWillSend.put(packetId, message);
        }
        mHandler.removeCallbacksAndMessages(token);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                removeWillSendMessage(packetId);
            }
        }, token, SystemClock.uptimeMillis() + SEND_TIMEOUT);
    }

    /** Drops the entry of the message with this packet id. */
    private void removeWillSendMessage(String packetId) {
        synchronized (mWillSend) {
            mWillSend.remove(packetId);
        }
    }
}
