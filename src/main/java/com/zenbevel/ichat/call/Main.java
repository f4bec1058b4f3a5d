package com.zenbevel.ichat.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.Constants;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.utils.NgnUriUtils;

/**
 * Starts SIP calls and passes them to the call screen, then closes.
 * <p>
 * An outgoing call comes with the number to call ({@link Constants#AUDIO_PHONENUMBER}), whether
 * it is a voice call ({@link Constants#IS_AUDIO_OR_VIDEO}), the friend ("user_object"), and for a
 * group video meeting "sivideomeet", "Roomid" and "objid". The call is made and the call screen
 * opened with the session id. An incoming call is brought here by the screen service with
 * "session-id" and goes straight to the call screen.
 */
public class Main extends Activity {
    private static final String TAG = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        String sessionId = intent.getStringExtra("session-id");
        if (!TextUtils.isEmpty(sessionId)) {
            NgnAVSession session = NgnAVSession.getSession(Long.parseLong(sessionId));
            boolean video = session != null && session.getMediaType() != NgnMediaType.Audio;
            Intent call = new Intent(this, video ? AVActivity.class : AVActivityForPersonal.class);
            call.putExtra("id", sessionId);
            startActivity(call);
            return;
        }
        String number = intent.getStringExtra(Constants.AUDIO_PHONENUMBER);
        if (TextUtils.isEmpty(number)) {
            Log.e(TAG, "no number to call");
            return;
        }
        boolean meeting = intent.getBooleanExtra("sivideomeet", false);
        boolean voice = !meeting && intent.getBooleanExtra(Constants.IS_AUDIO_OR_VIDEO, true);
        NgnAVSession session = makeCall(number, voice ? NgnMediaType.Audio : NgnMediaType.AudioVideo);
        if (session == null) {
            Toast.makeText(this, InternationalizationHelper.getString("JXSip_Canceled"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent call = new Intent(this, voice ? AVActivityForPersonal.class : AVActivity.class);
        call.putExtra("id", Long.toString(session.getId()));
        call.putExtra("user_object", (Friend) intent.getSerializableExtra("user_object"));
        call.putExtra("is_audio_conference", intent.getBooleanExtra("is_audio_conference", false));
        call.putExtra("ismuchatvideo", meeting);
        call.putExtra("number", number);
        call.putExtra("roomid", intent.getStringExtra("Roomid"));
        call.putExtra("objid", intent.getStringExtra("objid"));
        startActivity(call);
    }

    /**
     * Calls sip:number@ the SIP domain; null when the address is not valid or the call could not
     * be made.
     */
    private NgnAVSession makeCall(String number, NgnMediaType mediaType) {
        String validUri = NgnUriUtils.makeValidSipUri(String.format("sip:%s@%s", number, SipManager.SIP_DOMAIN));
        if (validUri == null) {
            return null;
        }
        INgnSipService sipService = NgnEngine.getInstance().getSipService();
        NgnAVSession session = NgnAVSession.createOutgoingSession(sipService.getSipStack(), mediaType);
        if (session.makeCall(validUri)) {
            return session;
        }
        NgnAVSession.releaseSession(session);
        return null;
    }
}
