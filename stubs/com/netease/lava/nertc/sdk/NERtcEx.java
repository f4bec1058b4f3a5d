// Stand-in for NERtcEx of the NetEase NERtc SDK (native, not served for this build): keeps the settings it
// is given and the local preview state, but reaches no media server: joining a channel reports
// onJoinChannel with result -1 (failed) to the callback, on the main thread.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public class NERtcEx extends NERtc {

    /** The result reported for a join: no media server is reachable through this build. */
    private static final int JOIN_FAILED = -1;

    private static final NERtcEx INSTANCE = new NERtcEx();

    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallbackEx callback;
    private NERtcParameters parameters;
    private NERtcVideoConfig videoConfig;
    private boolean localAudio;
    private boolean localVideo;
    private boolean previewing;
    private boolean audioMuted;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }

    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        previewing = false;
        localAudio = false;
        localVideo = false;
    }

    public int joinChannel(String token, String channelName, final long uid) {
        final NERtcCallbackEx cb = callback;
        if (cb == null) {
            return JOIN_FAILED;
        }
        main.post(() -> cb.onJoinChannel(JOIN_FAILED, 0L, 0L, uid));
        return 0;
    }

    public int leaveChannel() {
        final NERtcCallbackEx cb = callback;
        if (cb != null) {
            main.post(() -> cb.onLeaveChannel(0));
        }
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        localAudio = enable;
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        localVideo = enable;
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        audioMuted = mute;
        return 0;
    }

    public int enableAudioVolumeIndication(boolean enable, int interval) {
        return 0;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        videoConfig = config;
        return 0;
    }

    public int startVideoPreview() {
        previewing = true;
        return 0;
    }

    public int stopVideoPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    @Override
    public int setupLocalVideoCanvas(NERtcVideoView view) {
        return 0;
    }

    public int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        return 0;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return 0;
    }
}
