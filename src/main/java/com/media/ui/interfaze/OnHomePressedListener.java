/*
 * Home key callbacks, registered by RoomActivity through HomeWatcher for short and long presses.
 */
package com.media.ui.interfaze;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
