// Stand-in for NgnInviteEventArgs of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): an event of one call (session id, event type, SIP phrase).
package org.doubango.ngn.events;

import android.os.Parcel;

/**
 * Unlike doubango's NgnInviteEventArgs, this stub carries no NgnMediaType: there is no media type
 * field, constructor argument, getMediaType or parcel entry.
 */
public class NgnInviteEventArgs extends NgnEventArgs {

    public static final String ACTION_INVITE_EVENT = "org.doubango.ngn.events.ACTION_INVITE_EVENT";

    private final long mSessionId;
    private final NgnInviteEventTypes mType;
    private final String mPhrase;

    public NgnInviteEventArgs(long sessionId, NgnInviteEventTypes type, String phrase) {
        mSessionId = sessionId;
        mType = type;
        mPhrase = phrase;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public NgnInviteEventTypes getEventType() {
        return mType;
    }

    public String getPhrase() {
        return mPhrase;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeString(mPhrase);
    }

    public static final Creator<NgnInviteEventArgs> CREATOR = new Creator<NgnInviteEventArgs>() {
        @Override
        public NgnInviteEventArgs createFromParcel(Parcel in) {
            return new NgnInviteEventArgs(in.readLong(), NgnInviteEventTypes.valueOf(in.readString()), in.readString());
        }

        @Override
        public NgnInviteEventArgs[] newArray(int size) {
            return new NgnInviteEventArgs[size];
        }
    };
}
