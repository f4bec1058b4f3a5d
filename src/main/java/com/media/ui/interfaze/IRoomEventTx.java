package com.media.ui.interfaze;

import android.app.Activity;

/**
 * Outgoing room events. Implementations also answer resource lookups and whether audio and video
 * are valid.
 */
public interface IRoomEventTx {

    void onToggleSpeaker(boolean enabled);

    void onRemoteUserJoined(String userId);

    /**
     * A user joined a meeting room of the NERtc engine (RoomNetFragment); the counterpart of
     * onRemoteUserJoined for that engine. Implementations fill in the user's name; by default
     * nothing more happens (the user already stands in the room list).
     */
    default void onUserJoined(String userId) {
    }

    void onRemoteReconnecting(String userId);

    void onUserReconnecting();

    String getString(int resId);

    boolean isValidAudio();

    boolean isValidVideo();

    void onConnected(Activity activity);

    void onDisconnected(String reason);

    void onHangup(int hangup);

    void onChangeToAudio();

    void onAdjustStreamVolume(boolean add);
}
