// Stand-in for JitsiMeetView of the Jitsi Meet SDK (React Native based, not served by any registry): the conference view. No conference can be joined in this build (the
// SDK's React Native app is not there), so loading a conference reports onConferenceFailed, with its url and
// the error, on the main thread.
package org.jitsi.meet.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private JitsiMeetViewListener listener;

    public JitsiMeetView(Context context) {
        super(context);
    }

    public void setListener(JitsiMeetViewListener listener) {
        this.listener = listener;
    }

    public void loadURLObject(Bundle urlObject) {
        final Map<String, Object> data = new HashMap<>();
        data.put("url", urlObject == null ? null : urlObject.getString("url"));
        data.put("error", "Jitsi Meet is not available in this build");
        main.post(() -> {
            if (listener != null) {
                listener.onConferenceFailed(data);
            }
        });
    }
}
