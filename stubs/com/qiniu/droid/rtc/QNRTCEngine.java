// Stand-in for com.qiniu.droid.rtc.QNRTCEngine: the Qiniu RTC SDK's engine (not served by any registry). There is no
// Qiniu RTC service in this build and no media flows: joining a room with a token reports the states the room goes
// through (CONNECTING, then CONNECTED) to the event listener on the main thread, leaving it reports onRoomLeft;
// the room holds no remote users, and capture/publish do nothing. The media rooms are the app's server's (the
// server stand-in, at the app's server setting "ichat.server.url"): joining and leaving tell it, with the token
// (rtc/room/join, rtc/room/leave), so that it knows who is in a room now.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

public class QNRTCEngine {
    private final Handler main = new Handler(Looper.getMainLooper());
    private QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private boolean speakerphoneOn;
    private boolean localAudioMuted;
    private String roomToken;

    private QNRTCEngine() {
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting) {
        return new QNRTCEngine();
    }

    public void setEventListener(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    public void setBeauty(QNBeautySetting setting) {
    }

    public void setSpeakerphoneOn(boolean on) {
        this.speakerphoneOn = on;
    }

    /** Enters the room the token names: CONNECTING, then CONNECTED, reported on the main thread. */
    public void joinRoom(String roomToken) {
        this.roomToken = roomToken;
        tell("rtc/room/join", roomToken);
        main.post(() -> {
            for (QNRoomState state : new QNRoomState[]{QNRoomState.CONNECTING, QNRoomState.CONNECTED}) {
                roomState = state;
                if (listener != null) {
                    listener.onRoomStateChanged(state);
                }
            }
        });
    }

    public void leaveRoom() {
        boolean wasIn = roomState != QNRoomState.IDLE;
        roomState = QNRoomState.IDLE;
        if (roomToken != null) {
            tell("rtc/room/leave", roomToken);
            roomToken = null;
        }
        if (wasIn && listener != null) {
            listener.onRoomLeft();
        }
    }

    /** Tells the media service (POST, off the calling thread) that this engine joined or left the token's room. */
    private static void tell(String path, String token) {
        String server = System.getProperty("ichat.server.url", "");
        if (server.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("roomToken=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                // the media service is out of reach: the room keeps the user as it had them
            }
        }, "QNRTCEngine-room").start();
    }

    public void destroy() {
        roomState = QNRoomState.IDLE;
        listener = null;
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    /** @return the remote users in the room: none reach it through this build */
    public List<QNRTCUser> getUserList() {
        return new ArrayList<>();
    }

    public void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView view) {
    }

    public void setCapturePreviewWindow(QNSurfaceView view) {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    public void switchCamera(QNCameraSwitchResultCallback callback) {
        if (callback != null) {
            callback.onCameraSwitchError("no camera capture running");
        }
    }

    public void publish() {
    }

    public void publishAudio() {
    }

    public void publishVideo() {
    }

    public void unPublishVideo() {
    }

    public void muteLocalAudio(boolean mute) {
        this.localAudioMuted = mute;
    }

    public void setAudioVolumeCallback(QNTrackInfo trackInfo, QNAudioVolumeCallback callback) {
    }
}
