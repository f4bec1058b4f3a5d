// Stand-in for NgnRegistrationEventArgs of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a change of the registration with the SIP server.
package org.doubango.ngn.events;

import android.os.Parcel;

public class NgnRegistrationEventArgs extends NgnEventArgs {

    public static final String ACTION_REGISTRATION_EVENT = "org.doubango.ngn.events.ACTION_REGISTRATION_EVENT";

    private final long mSessionId;
    private final NgnRegistrationEventTypes mType;
    private final short mSipCode;
    private final String mPhrase;

    public NgnRegistrationEventArgs(long sessionId, NgnRegistrationEventTypes type, short sipCode, String phrase) {
        mSessionId = sessionId;
        mType = type;
        mSipCode = sipCode;
        mPhrase = phrase;
    }

    /**
     * Only the event type has a getter in this stub; doubango's class also exposes the session id,
     * SIP code and phrase, which here are only parcelled.
     */
    public NgnRegistrationEventTypes getEventType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeInt(mSipCode);
        dest.writeString(mPhrase);
    }

    public static final Creator<NgnRegistrationEventArgs> CREATOR = new Creator<NgnRegistrationEventArgs>() {
        @Override
        public NgnRegistrationEventArgs createFromParcel(Parcel in) {
            return new NgnRegistrationEventArgs(in.readLong(), NgnRegistrationEventTypes.valueOf(in.readString()),
                    (short) in.readInt(), in.readString());
        }

        @Override
        public NgnRegistrationEventArgs[] newArray(int size) {
            return new NgnRegistrationEventArgs[size];
        }
    };
}
