// Stand-in for NgnAVSession of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): an audio/video call. Without a SIP stack no call connects: making a call
// fails (the session ends as TERMINATED) and no call ever comes in; the session keeps its own settings.
package org.doubango.ngn.sip;

import android.content.Context;
import android.view.View;

import org.doubango.ngn.media.NgnMediaType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NgnAVSession extends NgnInviteSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, NgnAVSession> SESSIONS = new ConcurrentHashMap<>();

    /** What the remote device told about itself. */
    public static class RemoteDeviceInfo {
        public String getOrientation() {
            return "portrait";
        }
    }

    private final long mId = NEXT_ID.getAndIncrement();
    private final NgnMediaType mMediaType;
    private final RemoteDeviceInfo mRemoteDeviceInfo = new RemoteDeviceInfo();
    private Context mContext;
    private String mRemotePartyUri;
    private long mStartTime;
    private int mRefCount = 1;
    private boolean mSendingVideo;
    private boolean mMuted;
    private boolean mSpeakerOn;
    private int mRotation;

    private NgnAVSession(NgnMediaType mediaType) {
        mMediaType = mediaType;
    }

    public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        NgnAVSession session = new NgnAVSession(mediaType);
        SESSIONS.put(session.mId, session);
        return session;
    }

    public static NgnAVSession getSession(long id) {
        return SESSIONS.get(id);
    }

    public long getId() {
        return mId;
    }

    public NgnMediaType getMediaType() {
        return mMediaType;
    }

    public String getRemotePartyUri() {
        return mRemotePartyUri;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public RemoteDeviceInfo getRemoteDeviceInfo() {
        return mRemoteDeviceInfo;
    }

    /** No SIP stack: the call can't be placed and the session ends at once. */
    public boolean makeCall(String remoteUri) {
        mRemotePartyUri = remoteUri;
        mStartTime = System.currentTimeMillis();
        mState = InviteState.TERMINATED;
        return false;
    }

    public boolean acceptCall() {
        return false;
    }

    public boolean hangUpCall() {
        mState = InviteState.TERMINATED;
        return true;
    }

    public boolean resumeCall() {
        return false;
    }

    public boolean acceptCallTransfer() {
        return false;
    }

    public boolean rejectCallTransfer() {
        return true;
    }

    public boolean sendInfo(String content, String contentType) {
        return false;
    }

    public void incRef() {
        mRefCount++;
    }

    public void decRef() {
        if (--mRefCount <= 0) {
            SESSIONS.remove(mId);
        }
    }

    public void delete() {
        decRef();
    }

    public static void releaseSession(NgnAVSession session) {
        if (session != null) {
            SESSIONS.remove(session.mId);
        }
    }

    public boolean isLocalHeld() {
        return false;
    }

    public boolean isSecure() {
        return false;
    }

    public boolean isSendingVideo() {
        return mSendingVideo;
    }

    public boolean setSendingVideo(boolean sending) {
        mSendingVideo = sending;
        return true;
    }

    public boolean setOnMute(boolean mute) {
        mMuted = mute;
        return true;
    }

    public void setSpeakerphoneOn(boolean on) {
        mSpeakerOn = on;
    }

    public boolean onVolumeChanged(boolean up) {
        return false;
    }

    public int compensCamRotation(boolean preview) {
        return 0;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void pushBlankPacket() {
    }

    /** No video flows without a SIP stack: there is no preview view. */
    public View startVideoProducerPreview() {
        return null;
    }

    public View startVideoConsumerPreview() {
        return null;
    }
}
