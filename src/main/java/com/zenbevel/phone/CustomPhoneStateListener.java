package com.zenbevel.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenbevel.ichat.audio.NoticeVoicePlayer;

/**
 * Watches the phone's own calls: when the user rings or talks on the phone, the app's incoming
 * call ringtone stops.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    private final Context mContext;

    public CustomPhoneStateListener(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            NoticeVoicePlayer.getInstance().stopPlayIncomePhone(mContext);
        }
    }
}
