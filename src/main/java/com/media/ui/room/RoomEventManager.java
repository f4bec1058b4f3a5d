/*
 * Acts as the single RTC event listener handed to the SDK and relays each event to one replaceable
 * UI listener held in uiCallback. Most callbacks follow the same path: they write a debug line
 * through TLogUtils, then pass the unchanged arguments to the method with the same signature on
 * uiCallback when one is set. When uiCallback is null, most events stop at the log line. The two
 * volume callbacks do not log, so without a listener they are dropped with no trace, while three
 * callbacks log only when no listener is attached. The instance is a lazily created singleton, so
 * setUiCallback affects every callback that arrives after it, whoever registered the object with
 * the SDK.
 */
package com.media.ui.room;

import android.graphics.Rect;

import com.briribex.common.log.TLogUtils;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

/**
 * 侦听RTC的sdk回调事件，如果有客户暂时未实现的回调会以这种方式发出log并避免崩溃
 */
public class RoomEventManager implements NERtcCallbackEx {
    /**
     * Tag shared by every log line written here, so all relayed events can be filtered together in
     * one log stream.
     */
    private static final String TAG = "RoomEventManager";

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first reads ins,
     * and class initialization runs once under the JVM's own lock, so the single instance is
     * created lazily without explicit synchronization.
     */
    private static final class InsHolder {
        static final RoomEventManager ins = new RoomEventManager();
    }

    /**
     * Returns the same object on every call; the first call triggers loading of InsHolder and with
     * it the construction of the instance.
     */
    public static RoomEventManager getInstance() {
        return InsHolder.ins;
    }

    /**
     * Private so the holder field is the only instance; SDK registration and setUiCallback
     * therefore always act on one shared object.
     */
    private RoomEventManager() {
    }

    /**
     * The one downstream listener; null means no UI is attached. Each callback reads it at the
     * moment the event arrives, so events before setUiCallback or after it is cleared are logged
     * or dropped and never queued for later delivery.
     */
    private NERtcCallbackEx uiCallback;

    /**
     * Replaces any earlier listener instead of adding another, so only the latest caller receives
     * events, and passing null detaches the UI. The log records the listener's toString, which
     * lets attach and detach calls be matched in the log.
     */
    public void setUiCallback(NERtcCallbackEx callbackEx) {
        TLogUtils.d(TAG, "setUiCallback " + callbackEx);
        this.uiCallback = callbackEx;
    }

    /**
     * Reverses the usual order: with a listener the event is forwarded with no log line, and only
     * when none is attached are the arguments logged, so the event still leaves a trace.
     */
    @Override
    public void onUserSubStreamVideoStart(long l, int i) {
        if (uiCallback != null) {
            uiCallback.onUserSubStreamVideoStart(l, i);
        } else {
            TLogUtils.d(TAG, "onUserSubStreamVideoStart " + l + " i =" + i);
        }
    }

    /**
     * Same log-only-when-unhandled pattern as onUserSubStreamVideoStart, with the single id
     * argument logged on the fallback branch.
     */
    @Override
    public void onUserSubStreamVideoStop(long l) {
        if (uiCallback != null) {
            uiCallback.onUserSubStreamVideoStop(l);
        } else {
            TLogUtils.d(TAG, "onUserSubStreamVideoStop " + l);
        }
    }

    /**
     * Also logs only when no listener is attached; that log line records b but not the id l.
     */
    @Override
    public void onUserAudioMute(long l, boolean b) {
        if (uiCallback != null) {
            uiCallback.onUserAudioMute(l, b);
        } else {
            TLogUtils.d(TAG, "onUserAudioMute " + " b = " + b);
        }
    }

    /**
     * Logs on every call before forwarding. This two-argument overload goes to the two-argument
     * method on uiCallback, separate from the stream-type overload further down.
     */
    @Override
    public void onUserVideoMute(long l, boolean b) {
        TLogUtils.d(TAG, "onUserAudioMute " + " b = " + b);
        if (uiCallback != null) {
            uiCallback.onUserVideoMute(l, b);
        }
    }

    /**
     * From here on the usual order applies: the log line is written first, then the event is
     * forwarded if a listener exists. An exception thrown by uiCallback propagates back to the
     * SDK's calling thread, but the log entry has already been written.
     */
    @Override
    public void onFirstAudioDataReceived(long l) {
        TLogUtils.d(TAG, "onFirstAudioDataReceived " + l);
        if (uiCallback != null) {
            uiCallback.onFirstAudioDataReceived(l);
        }
    }

    @Override
    public void onFirstVideoDataReceived(long l) {
        TLogUtils.d(TAG, "onFirstVideoDataReceived " + l);
        if (uiCallback != null) {
            uiCallback.onFirstVideoDataReceived(l);
        }
    }

    @Override
    public void onFirstAudioFrameDecoded(long l) {
        TLogUtils.d(TAG, "onFirstAudioFrameDecoded " + l);
        if (uiCallback != null) {
            uiCallback.onFirstAudioFrameDecoded(l);
        }
    }

    /**
     * Only the id l appears in the log; the two int arguments reach the listener but are not
     * recorded.
     */
    @Override
    public void onFirstVideoFrameDecoded(long l, int i, int i1) {
        TLogUtils.d(TAG, "onFirstVideoFrameDecoded " + l);
        if (uiCallback != null) {
            uiCallback.onFirstVideoFrameDecoded(l, i, i1);
        }
    }

    @Override
    public void onUserVideoProfileUpdate(long l, int i) {
        TLogUtils.d(TAG, "onUserVideoProfileUpdate " + l);
        if (uiCallback != null) {
            uiCallback.onUserVideoProfileUpdate(l, i);
        }
    }

    @Override
    public void onAudioDeviceChanged(int i) {
        TLogUtils.d(TAG, "onAudioDeviceChanged " + i);
        if (uiCallback != null) {
            uiCallback.onAudioDeviceChanged(i);
        }
    }

    /**
     * Only the first argument is logged; i1 is passed to the listener alone.
     */
    @Override
    public void onAudioDeviceStateChange(int i, int i1) {
        TLogUtils.d(TAG, "onAudioDeviceStateChange " + i);
        if (uiCallback != null) {
            uiCallback.onAudioDeviceStateChange(i, i1);
        }
    }

    @Override
    public void onVideoDeviceStageChange(int i) {
        TLogUtils.d(TAG, "onVideoDeviceStageChange " + i);
        if (uiCallback != null) {
            uiCallback.onVideoDeviceStageChange(i);
        }
    }

    @Override
    public void onConnectionTypeChanged(int i) {
        TLogUtils.d(TAG, "onConnectionTypeChanged " + i);
        if (uiCallback != null) {
            uiCallback.onConnectionTypeChanged(i);
        }
    }

    @Override
    public void onReconnectingStart() {
        TLogUtils.d(TAG, "onReconnectingStart ");
        if (uiCallback != null) {
            uiCallback.onReconnectingStart();
        }
    }

    @Override
    public void onReJoinChannel(int i, long l) {
        TLogUtils.d(TAG, "onReJoinChannel " + i + " l = " + l);
        if (uiCallback != null) {
            uiCallback.onReJoinChannel(i, l);
        }
    }

    @Override
    public void onAudioMixingStateChanged(int i) {
        TLogUtils.d(TAG, "onAudioMixingStateChanged " + i);
        if (uiCallback != null) {
            uiCallback.onAudioMixingStateChanged(i);
        }
    }

    @Override
    public void onAudioMixingTimestampUpdate(long l) {
        TLogUtils.d(TAG, "onAudioMixingTimestampUpdate " + l);
        if (uiCallback != null) {
            uiCallback.onAudioMixingTimestampUpdate(l);
        }
    }

    @Override
    public void onAudioEffectFinished(int i) {
        TLogUtils.d(TAG, "onAudioEffectFinished " + i);
        if (uiCallback != null) {
            uiCallback.onAudioEffectFinished(i);
        }
    }

    /**
     * Forwards without writing any log line, so with no listener attached the reading is discarded
     * silently; the overload that adds a vad flag behaves the same way.
     */
    @Override
    public void onLocalAudioVolumeIndication(int i) {
        if (uiCallback != null) {
            uiCallback.onLocalAudioVolumeIndication(i);
        }
    }

    /**
     * Passes the array reference and count through as received, without inspecting or copying the
     * entries, and writes no log line.
     */
    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] nertcVideoFrame, int i) {
        if (uiCallback != null) {
            uiCallback.onRemoteAudioVolumeIndication(nertcVideoFrame, i);
        }
    }

    /**
     * String concatenation renders a null s or s1 as the text "null", so the log call does not
     * fail when either value is missing.
     */
    @Override
    public void onLiveStreamState(String s, String s1, int i) {
        TLogUtils.d(TAG, "onLiveStreamState " + s + " s1 = " + s1 + " i = " + i);
        if (uiCallback != null) {
            uiCallback.onLiveStreamState(s, s1, i);
        }
    }

    @Override
    public void onConnectionStateChanged(int i, int i1) {
        TLogUtils.d(TAG, "onConnectionStateChanged " + i + " i1 = " + i1);
        if (uiCallback != null) {
            uiCallback.onConnectionStateChanged(i, i1);
        }
    }

    @Override
    public void onCameraFocusChanged(Rect rect) {
        TLogUtils.d(TAG, "onCameraFocusChanged " + rect);
        if (uiCallback != null) {
            uiCallback.onCameraFocusChanged(rect);
        }
    }

    @Override
    public void onCameraExposureChanged(Rect rect) {
        TLogUtils.d(TAG, "onCameraExposureChanged " + rect);
        if (uiCallback != null) {
            uiCallback.onCameraExposureChanged(rect);
        }
    }

    @Override
    public void onRecvSEIMsg(long l, String s) {
        TLogUtils.d(TAG, "onRecvSEIMsg " + l + " s = " + s);
        if (uiCallback != null) {
            uiCallback.onRecvSEIMsg(l, s);
        }
    }

    @Override
    public void onAudioRecording(int i, String s) {
        TLogUtils.d(TAG, "onAudioRecording " + i + " s = " + s);
        if (uiCallback != null) {
            uiCallback.onAudioRecording(i, s);
        }
    }

    /**
     * The error code is logged before the null check, so it is recorded even when no UI is
     * attached to react to it.
     */
    @Override
    public void onError(int i) {
        TLogUtils.d(TAG, "onError " + i);
        if (uiCallback != null) {
            uiCallback.onError(i);
        }
    }

    @Override
    public void onWarning(int i) {
        TLogUtils.d(TAG, "onWarning " + i);
        if (uiCallback != null) {
            uiCallback.onWarning(i);
        }
    }

    @Override
    public void onMediaRelayStatesChange(int i, String s) {
        TLogUtils.d(TAG, "onMediaRelayStatesChange " + i + " s = " + s);
        if (uiCallback != null) {
            uiCallback.onMediaRelayStatesChange(i, s);
        }
    }

    @Override
    public void onMediaRelayReceiveEvent(int i, int i1, String s) {
        TLogUtils.d(TAG,
                "onMediaRelayReceiveEvent " + i + "i1 = " + i1 + " s = " + s);
        if (uiCallback != null) {
            uiCallback.onMediaRelayReceiveEvent(i, i1, s);
        }
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean b,
                                                  NERtcVideoStreamType neRtcVideoStreamType) {
        TLogUtils.d(TAG,
                "onLocalPublishFallbackToAudioOnly " + b + " neRtcVideoStreamType = " + neRtcVideoStreamType);
        if (uiCallback != null) {
            uiCallback.onLocalPublishFallbackToAudioOnly(b, neRtcVideoStreamType);
        }
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long l, boolean b,
                                                     NERtcVideoStreamType neRtcVideoStreamType) {
        TLogUtils.d(TAG,
                "onRemoteSubscribeFallbackToAudioOnly " + l + " b = " + b + " neRtcVideoStreamType = " + neRtcVideoStreamType);
        if (uiCallback != null) {
            uiCallback.onRemoteSubscribeFallbackToAudioOnly(l, b, neRtcVideoStreamType);
        }
    }

    /**
     * The log labels the three long arguments as channel id, elapsed time and uid, in parameter
     * order l, l1, l2; they are forwarded in that same order.
     */
    @Override
    public void onJoinChannel(int i, long l, long l1, long l2) {
        TLogUtils.d(TAG,
                "onJoinChannel " + i + " channelId = " + l + " elapsed = " + l1 + " uid = " + l2);
        if (uiCallback != null) {
            uiCallback.onJoinChannel(i, l, l1, l2);
        }
    }

    @Override
    public void onLeaveChannel(int i) {
        TLogUtils.d(TAG, "onLeaveChannel " + i);
        if (uiCallback != null) {
            uiCallback.onLeaveChannel(i);
        }
    }

    @Override
    public void onUserJoined(long l) {
        TLogUtils.d(TAG, "onUserJoined " + l);
        if (uiCallback != null) {
            uiCallback.onUserJoined(l);
        }
    }

    @Override
    public void onUserLeave(long l, int i) {
        TLogUtils.d(TAG, "onUserLeave " + l + " i = " + i);
        if (uiCallback != null) {
            uiCallback.onUserLeave(l, i);
        }
    }

    @Override
    public void onUserAudioStart(long l) {
        TLogUtils.d(TAG, "onUserAudioStart " + l);
        if (uiCallback != null) {
            uiCallback.onUserAudioStart(l);
        }
    }

    @Override
    public void onUserAudioStop(long l) {
        TLogUtils.d(TAG, "onUserAudioStop " + l);
        if (uiCallback != null) {
            uiCallback.onUserAudioStop(l);
        }
    }

    @Override
    public void onUserVideoStart(long l, int i) {
        TLogUtils.d(TAG, "onUserVideoStart " + l);
        if (uiCallback != null) {
            uiCallback.onUserVideoStart(l, i);
        }
    }

    @Override
    public void onUserVideoStop(long l) {
        TLogUtils.d(TAG, "onUserVideoStop " + l);
        if (uiCallback != null) {
            uiCallback.onUserVideoStop(l);
        }
    }

    @Override
    public void onDisconnect(int i) {
        TLogUtils.d(TAG, "onDisconnect " + i);
        if (uiCallback != null) {
            uiCallback.onDisconnect(i);
        }
    }

    @Override
    public void onClientRoleChange(int i, int i1) {
        TLogUtils.d(TAG, "onClientRoleChange " + i + " i1 = " + i1);
        if (uiCallback != null) {
            uiCallback.onClientRoleChange(i, i1);
        }
    }

    /**
     * Overload keyed by stream type; it reaches only the matching three-argument method on
     * uiCallback, never the two-argument onUserVideoMute above.
     */
    @Override
    public void onUserVideoMute(NERtcVideoStreamType neRtcVideoStreamType, long uid,
                                boolean muted) {
        TLogUtils.d(TAG,
                "onUserVideoMute streamType = " + neRtcVideoStreamType + " uid = " + uid + " muted = " + muted);
        if (uiCallback != null) {
            uiCallback.onUserVideoMute(neRtcVideoStreamType, uid, muted);
        }
    }

    @Override
    public void onLocalAudioFirstPacketSent(NERtcAudioStreamType neRtcAudioStreamType) {
        TLogUtils.d(TAG,
                "onLocalAudioFirstPacketSent audioStreamType = " + neRtcAudioStreamType);
        if (uiCallback != null) {
            uiCallback.onLocalAudioFirstPacketSent(neRtcAudioStreamType);
        }

    }

    /**
     * Second onFirstVideoDataReceived overload; its arguments arrive as stream type first and uid
     * second, and are forwarded in that order.
     */
    @Override
    public void onFirstVideoDataReceived(NERtcVideoStreamType neRtcVideoStreamType, long uid) {
        TLogUtils.d(TAG,
                "onFirstVideoDataReceived userID = " + uid + "streamType = " + neRtcVideoStreamType);
        if (uiCallback != null) {
            uiCallback.onFirstVideoDataReceived(neRtcVideoStreamType, uid);
        }
    }

    /**
     * Width, height and elapsedTime are logged and forwarded unchanged, so the log can be used to
     * time the first rendered frame per user and stream type.
     */
    @Override
    public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType neRtcVideoStreamType, int width,
                                        int height, long elapsedTime) {
        TLogUtils.d(TAG,
                "onFirstVideoFrameRender userID = " + uid + "streamType = " + neRtcVideoStreamType
                        + " width = " + width + " height = " + height + " elapsedTime = " + elapsedTime);
        if (uiCallback != null) {
            uiCallback.onFirstVideoFrameRender(uid, neRtcVideoStreamType, width, height, elapsedTime);
        }
    }

    /**
     * Stream-type overload of onFirstVideoFrameDecoded; unlike the older overload above, its log
     * records uid, stream type and both dimensions.
     */
    @Override
    public void onFirstVideoFrameDecoded(NERtcVideoStreamType neRtcVideoStreamType, long uid, int width,
                                         int height) {
        TLogUtils.d(TAG,
                "onFirstVideoFrameDecoded userID = " + uid + " streamType = " + neRtcVideoStreamType
                        + " width = " + width + " height = " + height);
        if (uiCallback != null) {
            uiCallback.onFirstVideoFrameDecoded(neRtcVideoStreamType, uid, width, height);
        }
    }

    @Override
    public void onAudioEffectTimestampUpdate(long id, long timestampMs) {
        TLogUtils.d(TAG,
                "onAudioEffectTimestampUpdate id = " + id + " timestampMs = " + timestampMs);
        if (uiCallback != null) {
            uiCallback.onAudioEffectTimestampUpdate(id, timestampMs);
        }
    }

    /**
     * Like the single-argument version, this passes volume and the vad flag on without logging, so
     * it leaves no trace when no listener is attached.
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume, boolean vad) {
        if (uiCallback != null) {
            uiCallback.onLocalAudioVolumeIndication(volume, vad);
        }
    }

    @Override
    public void onApiCallExecuted(String api, int result, String message) {
        TLogUtils.d(TAG,
                "onApiCallExecuted apiName = " + api + " result = " + result + " message = " + message);
        if (uiCallback != null) {
            uiCallback.onApiCallExecuted(api, result, message);
        }
    }

    /**
     * quality is logged as the raw int received; this class does no mapping of the value before
     * forwarding it.
     */
    @Override
    public void onLastmileQuality(int quality) {
        TLogUtils.d(TAG,
                "onLastmileQuality quality = " + quality);
        if (uiCallback != null) {
            uiCallback.onLastmileQuality(quality);
        }
    }

    /**
     * The probe result object is logged through its toString and forwarded as the same reference.
     */
    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        TLogUtils.d(TAG,
                "onLastmileProbeResult result = " + result);
        if (uiCallback != null) {
            uiCallback.onLastmileProbeResult(result);
        }
    }

    /**
     * Both server ban flags are logged together on each call, so the log shows the full audio and
     * video state at every change, not just the flag that changed.
     */
    @Override
    public void onMediaRightChange(boolean isAudioBannedByServer,
                                   boolean isVideoBannedByServer) {
        TLogUtils.d(TAG,
                "onMediaRightChange isAudioBannedByServer = " + isAudioBannedByServer + " isVideoBannedByServer = " + isVideoBannedByServer);
        if (uiCallback != null) {
            uiCallback.onMediaRightChange(isAudioBannedByServer, isVideoBannedByServer);
        }
    }

    /**
     * Remote size changes are logged with user, stream type and dimensions before forwarding.
     */
    @Override
    public void onRemoteVideoSizeChanged(final long userId,
                                         final NERtcVideoStreamType videoType, final int width, final int height) {
        TLogUtils.d(TAG,
                "onRemoteVideoSizeChanged userId = " + userId + " videoType = " + videoType + " width = " + width + " height = " + height);
        if (uiCallback != null) {
            uiCallback.onRemoteVideoSizeChanged(userId, videoType, width, height);
        }
    }

    @Override
    public void onLocalVideoRenderSizeChanged(
            final NERtcVideoStreamType videoType, final int width, final int height) {
        TLogUtils.d(TAG,
                "onLocalVideoRenderSizeChanged videoType = " + videoType + " width = " + width + " height = " + height);
        if (uiCallback != null) {
            uiCallback.onLocalVideoRenderSizeChanged(videoType, width, height);
        }
    }

    @Override
    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
        TLogUtils.d(TAG,
                "onVirtualBackgroundSourceEnabled enabled = " + enabled + " reason = " + reason);
        if (uiCallback != null) {
            uiCallback.onVirtualBackgroundSourceEnabled(enabled, reason);
        }
    }

    @Override
    public void onUserSubStreamAudioStart(long uid) {
        TLogUtils.d(TAG, "onUserSubStreamAudioStart uid = " + uid);
        if (uiCallback != null) {
            uiCallback.onUserSubStreamAudioStart(uid);
        }
    }

    @Override
    public void onUserSubStreamAudioStop(long uid) {
        TLogUtils.d(TAG, "onUserSubStreamAudioStop uid = " + uid);
        if (uiCallback != null) {
            uiCallback.onUserSubStreamAudioStop(uid);
        }
    }

    @Override
    public void onUserSubStreamAudioMute(long uid, boolean muted) {
        TLogUtils.d(TAG,
                "onUserSubStreamAudioMute uid = " + uid + " muted = " + muted);
        if (uiCallback != null) {
            uiCallback.onUserSubStreamAudioMute(uid, muted);
        }
    }

    /**
     * Carries no arguments; the log line only marks when the event occurred.
     */
    @Override
    public void onPermissionKeyWillExpire() {
        TLogUtils.d(TAG,
                "onPermissionKeyWillExpire");
        if (uiCallback != null) {
            uiCallback.onPermissionKeyWillExpire();
        }
    }

    /**
     * Although the key is left out of the log, it is still forwarded unchanged to the listener
     * along with error and timeout.
     */
    @Override
    public void onUpdatePermissionKey(String key, int error,
                                      int timeout) {
        // the permission key itself is a credential and is kept out of the log
        TLogUtils.d(TAG,
                "onUpdatePermissionKey error = " + error + " timeout = " + timeout);
        if (uiCallback != null) {
            uiCallback.onUpdatePermissionKey(key, error, timeout);
        }
    }

    @Override
    public void onLocalVideoWatermarkState(
            NERtcVideoStreamType streamType, int state) {
        TLogUtils.d(TAG,
                "onLocalVideoWatermarkState = " + streamType + " state = " + state);
        if (uiCallback != null) {
            uiCallback.onLocalVideoWatermarkState(streamType, state);
        }
    }

    @Override
    public void onUserDataStart(long l) {
        TLogUtils.d(TAG,
                "onUserDataStart = " + l);
        if (uiCallback != null) {
            uiCallback.onUserDataStart(l);
        }
    }

    @Override
    public void onUserDataStop(long l) {
        TLogUtils.d(TAG,
                "onUserDataStop = " + l);
        if (uiCallback != null) {
            uiCallback.onUserDataStop(l);
        }
    }

    /**
     * Only the id and the length argument l1 are logged, never the buffer contents. The ByteBuffer
     * reference is handed on as received, so any position or limit changes the listener makes
     * apply to the object passed in.
     */
    @Override
    public void onUserDataReceiveMessage(long l, ByteBuffer byteBuffer, long l1) {
        TLogUtils.d(TAG,
                "onUserDataReceiveMessage = " + l + " bufferSize = " + l1);
        if (uiCallback != null) {
            uiCallback.onUserDataReceiveMessage(l, byteBuffer, l1);
        }
    }

    @Override
    public void onUserDataStateChanged(long l) {
        TLogUtils.d(TAG,
                "onUserDataStateChanged = " + l);
        if (uiCallback != null) {
            uiCallback.onUserDataStateChanged(l);
        }
    }

    /**
     * The log labels l1 as previousAmount; both values are forwarded in their original order.
     */
    @Override
    public void onUserDataBufferedAmountChanged(long l, long l1) {
        TLogUtils.d(TAG,
                "onUserDataBufferedAmountChanged = " + l + " previousAmount = " + l1);
        if (uiCallback != null) {
            uiCallback.onUserDataBufferedAmountChanged(l, l1);
        }
    }

    /**
     * params is logged via its toString and forwarded as a plain Object, so the listener has to
     * cast it to whatever type it expects for the given key.
     */
    @Override
    public void onLabFeatureCallback(String key, Object params) {
        TLogUtils.d(TAG,
                "onLabFeatureCallback = " + key + " param = " + params);
        if (uiCallback != null) {
            uiCallback.onLabFeatureCallback(key, params);
        }
    }

    /**
     * Join overload carrying extra info, which the log labels "state". It is forwarded only to the
     * two-argument onUserJoined on uiCallback, so a listener that handles only the single-argument
     * version does not receive these calls.
     */
    @Override
    public void onUserJoined(long userId,
                             NERtcUserJoinExtraInfo neRtcUserJoinExtraInfo) {
        TLogUtils.d(TAG,
                "onUserJoined = " + userId + " state = " + neRtcUserJoinExtraInfo);
        if (uiCallback != null) {
            uiCallback.onUserJoined(userId, neRtcUserJoinExtraInfo);
        }
    }

    /**
     * Three-argument onUserLeave, forwarded separately from the two-argument version above with
     * userId, reason and extra info in the same order.
     */
    @Override
    public void onUserLeave(
            long userId, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo) {
        TLogUtils.d(TAG,
                "onUserLeave = " + userId + " reason = " + reason + " leaveExtraInfo = " + leaveExtraInfo);
        if (uiCallback != null) {
            uiCallback.onUserLeave(userId, reason, leaveExtraInfo);
        }
    }
}
