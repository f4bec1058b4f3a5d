package com.media.ui.interfaze;

import android.app.Activity;

/**
 * Outgoing room events. Implementations also answer resource lookups and whether audio and video
 * are valid.
 */
public interface IRoomEventTx {

    void onToggleSpeaker(boolean enabled);

    void onRemoteUserJoined(String userId);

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
