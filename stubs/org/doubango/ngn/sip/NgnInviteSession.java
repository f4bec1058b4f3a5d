// Stand-in for NgnInviteSession of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a call session and its state.
package org.doubango.ngn.sip;

public abstract class NgnInviteSession {

    public enum InviteState {
        NONE, INCOMING, INPROGRESS, REMOTE_RINGING, EARLY_MEDIA, INCALL, TERMINATING, TERMINATED
    }

    protected InviteState mState = InviteState.NONE;

    public InviteState getState() {
        return mState;
    }
}
