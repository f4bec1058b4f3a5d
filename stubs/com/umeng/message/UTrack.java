// Stand-in for UTrack of the Umeng SDK (not served by any registry): tracking of message clicks (nothing is reported).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    /** The result of an alias request. */
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
    }
}
