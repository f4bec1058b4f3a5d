/*
 * Mirrors room start and stop into UiState: starting sets 1 for calls and 2 otherwise and clears
 * the notification and the floating view, while stopping resets the state to 0.
 */
package com.zenbevel.media;

import com.zenbevel.state.UiState;
import com.media.ui.MediaOption;
import com.media.ui.interfaze.IRoomUiEvent;

public class RoomUiEventImp implements IRoomUiEvent {
    @Override
    public void onStarted() {
        MediaOption option = MediaOption.getDefaultOption();
        int state = option.isCall ? 1 : 2;
        UiState.setState(state);
        NotificationHelper.cancelNotification();
        FloatingViewHelper.hideFloatView();
    }

    @Override
    public void onStopped() {
        UiState.setState(0);
    }
}
