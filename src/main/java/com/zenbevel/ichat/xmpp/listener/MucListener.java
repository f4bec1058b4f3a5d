package com.zenbevel.ichat.xmpp.listener;

/**
 * Told by {@link com.zenbevel.ichat.xmpp.ListenerManager} about changes to group rooms: a room
 * was deleted, the user joined, quit or was removed, a name changed, the user was muted, or the
 * whole room was muted.
 */
public interface MucListener {

    /** The room was deleted (dissolved). */
    void onDeleteMucRoom(String roomId);

    /**
     * A nickname changed. type is "ROOMNAMECHANGE" when the room itself was renamed, otherwise
     * the user id whose nickname in the room changed.
     */
    void onNickNameChange(String roomId, String type, String nickName);

    /** The login user may not speak in the room for the given time (0: allowed again). */
    void onMyVoiceBanned(String roomId, int voiceBannedTime);

    /** The login user joined the room. */
    default void onJoinIntoRoom(String roomId) {
    }

    /** The login user left the room. */
    default void onQuitMucRoom(String roomId) {
    }

    /**
     * The login user was removed from the room; content is the text of the notice. By default
     * this is passed on to {@link #onMyBeDelete(String)}.
     */
    default void onMyBeDelete(String roomId, String content) {
        onMyBeDelete(roomId);
    }

    /** The login user was removed from the room. */
    default void onMyBeDelete(String roomId) {
    }

    /** The whole room was muted or unmuted; type is the type of the notice message. */
    default void onRoomSlient(String roomId, int type) {
    }
}
