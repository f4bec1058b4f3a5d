// Stand-in for PushClient of the vivo push SDK (not served by any registry): this device has no vivo push service, so turning push on fails and there is
// no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** The state given when the device does not support vivo push. */
    private static final int STATE_NOT_SUPPORTED = 101;

    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }
}
