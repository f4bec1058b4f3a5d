// Stand-in for NgnEventArgs of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the event data that the engine's broadcasts carry under EXTRA_EMBEDDED.
package org.doubango.ngn.events;

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {

    public static final String EXTRA_EMBEDDED = "org.doubango.ngn.events.EXTRA_EMBEDDED";

    @Override
    public int describeContents() {
        return 0;
    }
}
