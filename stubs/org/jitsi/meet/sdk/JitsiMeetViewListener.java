// Stand-in for JitsiMeetViewListener of the Jitsi Meet SDK (React Native based, not served by any registry): the events of a conference.
package org.jitsi.meet.sdk;

import java.util.Map;

public interface JitsiMeetViewListener {
    void onConferenceFailed(Map<String, Object> data);

    void onConferenceJoined(Map<String, Object> data);

    void onConferenceLeft(Map<String, Object> data);

    void onConferenceWillJoin(Map<String, Object> data);

    void onConferenceWillLeave(Map<String, Object> data);

    void onLoadConfigError(Map<String, Object> data);
}
