// Stand-in for NgnMsrpSession of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a file
// transfer (MSRP) with a SIP party. Without a SIP stack no transfer starts: sendFile answers false and the session
// ends as TERMINATED.
package org.doubango.ngn.sip;

import org.doubango.ngn.media.NgnMediaType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NgnMsrpSession extends NgnInviteSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, NgnMsrpSession> SESSIONS = new ConcurrentHashMap<>();

    private final long mId = NEXT_ID.getAndIncrement();
    private final NgnMediaType mMediaType;
    private final String mRemotePartyUri;

    private NgnMsrpSession(NgnMediaType mediaType, String remoteUri) {
        mMediaType = mediaType;
        mRemotePartyUri = remoteUri;
    }

    public static NgnMsrpSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType, String remoteUri) {
        NgnMsrpSession session = new NgnMsrpSession(mediaType, remoteUri);
        SESSIONS.put(session.mId, session);
        return session;
    }

    public static NgnMsrpSession getSession(long id) {
        return SESSIONS.get(id);
    }

    public static void releaseSession(NgnMsrpSession session) {
        if (session != null) {
            SESSIONS.remove(session.mId);
        }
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

    public boolean sendFile(String filePath) {
        mState = InviteState.TERMINATED;
        SESSIONS.remove(mId);
        return false;
    }
}
