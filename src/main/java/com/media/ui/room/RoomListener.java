/*
 * Callback that RoomHelper.loadPublish invokes with a remote user id.
 */
package com.media.ui.room;

public interface RoomListener {

    void onRemoteUserJoined(String remoteUserId);

}
