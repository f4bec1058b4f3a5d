// Stand-in for JitsiMeetView of the Jitsi Meet SDK (React Native based, not served by any registry): the conference view.
// No media flows in this build (the SDK's React Native app is not there): loading a conference reports
// onConferenceWillJoin and onConferenceJoined with its url, on the main thread, as the SDK does once it is in the
// room; the view's one control, the SDK's hang-up button, leaves it (onConferenceWillLeave, then onConferenceLeft).
package org.jitsi.meet.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Button hangUp;
    private JitsiMeetViewListener listener;
    private Map<String, Object> conference;

    public JitsiMeetView(Context context) {
        super(context);
        hangUp = new Button(context);
        hangUp.setText("Hang up");
        hangUp.setEnabled(false);
        hangUp.setOnClickListener(v -> leave());
        addView(hangUp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setListener(JitsiMeetViewListener listener) {
        this.listener = listener;
    }

    public void loadURLObject(Bundle urlObject) {
        final Map<String, Object> data = new HashMap<>();
        data.put("url", urlObject == null ? null : urlObject.getString("url"));
        main.post(() -> {
            conference = data;
            if (listener != null) {
                listener.onConferenceWillJoin(data);
                listener.onConferenceJoined(data);
            }
            hangUp.setEnabled(true);
        });
    }

    /** The hang-up button: leaves the conference joined last. */
    private void leave() {
        Map<String, Object> data = conference;
        conference = null;
        hangUp.setEnabled(false);
        if (data != null && listener != null) {
            listener.onConferenceWillLeave(data);
            listener.onConferenceLeft(data);
        }
    }
}
