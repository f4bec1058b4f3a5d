// Stand-in for NERtcCallbackEx of the NetEase NERtc SDK (native, not served for this build): the events of
// an RTC session, as the project's handlers implement them.
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

/**
 * Declares every event an implementer must handle, overloads included, so both forms of
 * onUserJoined, onUserLeave and onFirstVideoFrameDecoded each need a body. In this stub the engine
 * raises none of them by itself except the results NERtcEx posts to the main thread: onJoinChannel
 * after a join and onLeaveChannel(0) after a leave.
 */
public interface NERtcCallbackEx {

    void onUserSubStreamVideoStart(long l, int i);

    void onUserSubStreamVideoStop(long l);

    void onUserAudioMute(long l, boolean b);

    void onUserVideoMute(long l, boolean b);

    void onFirstAudioDataReceived(long l);

    void onFirstVideoDataReceived(long l);

    void onFirstAudioFrameDecoded(long l);

    void onFirstVideoFrameDecoded(long l, int i, int i1);

    void onUserVideoProfileUpdate(long l, int i);

    void onAudioDeviceChanged(int i);

    void onAudioDeviceStateChange(int i, int i1);

    void onVideoDeviceStageChange(int i);

    void onConnectionTypeChanged(int i);

    void onReconnectingStart();

    void onReJoinChannel(int i, long l);

    void onAudioMixingStateChanged(int i);

    void onAudioMixingTimestampUpdate(long l);

    void onAudioEffectFinished(int i);

    void onLocalAudioVolumeIndication(int i);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] nertcVideoFrame, int i);

    void onLiveStreamState(String s, String s1, int i);

    void onConnectionStateChanged(int i, int i1);

    void onCameraFocusChanged(Rect rect);

    void onCameraExposureChanged(Rect rect);

    void onRecvSEIMsg(long l, String s);

    void onAudioRecording(int i, String s);

    void onError(int i);

    void onWarning(int i);

    void onMediaRelayStatesChange(int i, String s);

    void onMediaRelayReceiveEvent(int i, int i1, String s);

    void onLocalPublishFallbackToAudioOnly(boolean b, NERtcVideoStreamType neRtcVideoStreamType);

    void onRemoteSubscribeFallbackToAudioOnly(long l, boolean b, NERtcVideoStreamType neRtcVideoStreamType);

    /**
     * NERtcEx in this stub always passes -1 as the first argument, then 0, 0 and the uid given to
     * joinChannel, since it reaches no media server; the SDK reports the actual outcome of the
     * join here.
     */
    void onJoinChannel(int i, long l, long l1, long l2);

    void onLeaveChannel(int i);

    void onUserJoined(long l);

    void onUserLeave(long l, int i);

    void onUserAudioStart(long l);

    void onUserAudioStop(long l);

    void onUserVideoStart(long l, int i);

    void onUserVideoStop(long l);

    void onDisconnect(int i);

    void onClientRoleChange(int i, int i1);

    void onUserVideoMute(NERtcVideoStreamType neRtcVideoStreamType, long uid, boolean muted);

    void onLocalAudioFirstPacketSent(NERtcAudioStreamType neRtcAudioStreamType);

    void onFirstVideoDataReceived(NERtcVideoStreamType neRtcVideoStreamType, long uid);

    void onFirstVideoFrameRender(long uid, NERtcVideoStreamType neRtcVideoStreamType, int width, int height, long elapsedTime);

    void onFirstVideoFrameDecoded(NERtcVideoStreamType neRtcVideoStreamType, long uid, int width, int height);

    void onAudioEffectTimestampUpdate(long id, long timestampMs);

    void onLocalAudioVolumeIndication(int volume, boolean vad);

    void onApiCallExecuted(String api, int result, String message);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(LastmileProbeResult result);

    void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer);

    void onRemoteVideoSizeChanged(long userId, NERtcVideoStreamType videoType, int width, int height);

    void onLocalVideoRenderSizeChanged(NERtcVideoStreamType videoType, int width, int height);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onUserSubStreamAudioStart(long uid);

    void onUserSubStreamAudioStop(long uid);

    void onUserSubStreamAudioMute(long uid, boolean muted);

    void onPermissionKeyWillExpire();

    void onUpdatePermissionKey(String key, int error, int timeout);

    void onLocalVideoWatermarkState(NERtcVideoStreamType streamType, int state);

    void onUserDataStart(long l);

    void onUserDataStop(long l);

    void onUserDataReceiveMessage(long l, ByteBuffer byteBuffer, long l1);

    void onUserDataStateChanged(long l);

    void onUserDataBufferedAmountChanged(long l, long l1);

    void onLabFeatureCallback(String key, Object params);

    void onUserJoined(long userId, NERtcUserJoinExtraInfo neRtcUserJoinExtraInfo);

    void onUserLeave(long userId, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo);
}
