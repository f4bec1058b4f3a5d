// Stand-in for com.qiniu.droid.rtc.QNRTCEngine: the Qiniu RTC SDK's engine (not served by any registry). There is no Qiniu RTC service in this build: joining a room reports an error to the event listener, the room stays IDLE with no users, and capture/publish do nothing.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.List;

public class QNRTCEngine {
    /** Error code reported when a room is joined. */
    public static final int ERROR_RTC_NOT_AVAILABLE = 10001;

    private final Handler main = new Handler(Looper.getMainLooper());
    private QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private boolean speakerphoneOn;
    private boolean localAudioMuted;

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

    /** Reports (on the main thread) that no RTC service is available; the room stays IDLE. */
    public void joinRoom(String roomToken) {
        main.post(() -> {
            if (listener != null) {
                listener.onError(ERROR_RTC_NOT_AVAILABLE, "Qiniu RTC is not available in this build");
            }
        });
    }

    public void leaveRoom() {
        roomState = QNRoomState.IDLE;
    }

    public void destroy() {
        roomState = QNRoomState.IDLE;
        listener = null;
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    /** @return the users in the room: none, as no room is ever joined */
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
