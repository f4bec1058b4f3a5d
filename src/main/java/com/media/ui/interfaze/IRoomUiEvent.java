/*
 * Room lifecycle hooks: RoomActivity calls onStarted at the end of initialize and onStopped from
 * stopMeeting.
 */
package com.media.ui.interfaze;

public interface IRoomUiEvent {

    /**
     * 会议打开后回调
     */
    void onStarted();


    /**
     * 会议停止后回调
     */
    void onStopped();
}
