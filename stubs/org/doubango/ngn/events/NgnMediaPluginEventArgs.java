// Stand-in for NgnMediaPluginEventArgs of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): an event of a media plugin of a call.
package org.doubango.ngn.events;

import android.os.Parcel;

public class NgnMediaPluginEventArgs extends NgnEventArgs {

    public static final String ACTION_MEDIA_PLUGIN_EVENT = "org.doubango.ngn.events.ACTION_MEDIA_PLUGIN_EVENT";

    private final NgnMediaPluginEventTypes mType;

    public NgnMediaPluginEventArgs(NgnMediaPluginEventTypes type) {
        mType = type;
    }

    public NgnMediaPluginEventTypes getEventType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
    }

    public static final Creator<NgnMediaPluginEventArgs> CREATOR = new Creator<NgnMediaPluginEventArgs>() {
        @Override
        public NgnMediaPluginEventArgs createFromParcel(Parcel in) {
            return new NgnMediaPluginEventArgs(NgnMediaPluginEventTypes.valueOf(in.readString()));
        }

        @Override
        public NgnMediaPluginEventArgs[] newArray(int size) {
            return new NgnMediaPluginEventArgs[size];
        }
    };
}
