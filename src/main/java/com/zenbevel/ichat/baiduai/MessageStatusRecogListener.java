/*
 * Forwards recognition callbacks to a Handler after the base class has recorded each status. Each
 * message has the status shifted left by 8 bits as its code and a string as its object.
 */
package com.zenbevel.ichat.baiduai;

import android.os.Handler;
import android.os.Message;

/**
 * Passes a speech recognition's steps to a handler: message code status * 256 (512 final text,
 * 768 finished, 1024 failed, 1280 let go, 1792 loudness) and the text, message or loudness as
 * the message's object.
 */
public class MessageStatusRecogListener extends StatusRecogListener {

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        super.onAsrFinalResult(results);
        // Only the best (first) text is passed on; a null or empty array sends "".
        send(STATUS_FINAL_RESULT, results != null && results.length > 0 ? results[0] : "");
    }

    @Override
    public void onAsrFinish() {
        super.onAsrFinish();
        send(STATUS_FINISHED, "");
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        super.onAsrFinishError(errorCode, errorMessage);
        // For example, code 7 with "no speech recognized" becomes "[7] no speech recognized".
        send(STATUS_ERROR, "[" + errorCode + "] " + errorMessage);
    }

    @Override
    public void onAsrVolume(int volumePercent) {
        super.onAsrVolume(volumePercent);
        send(STATUS_VOLUME, String.valueOf(volumePercent));
    }

    @Override
    public void onAsrExit() {
        super.onAsrExit();
        send(STATUS_EXIT, "");
    }

    private void send(int status, String text) {
        // Without a handler, only the status recorded by the base class changes.
        if (handler == null) {
            return;
        }
        Message message = Message.obtain(handler, status << 8, text);
        handler.sendMessage(message);
    }
}
