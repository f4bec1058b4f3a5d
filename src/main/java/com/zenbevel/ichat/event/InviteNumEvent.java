package com.zenbevel.ichat.event;

import com.zenbevel.ichat.bean.message.MucRoom;

import java.util.List;

/**
 * Posted when the pending join requests of a room changed; carries the remaining invites and the
 * room as it now stands.
 */
public class InviteNumEvent {
    private final List<MucRoom.Invites> invitesList;
    private final MucRoom mucRoom;

    public InviteNumEvent(List<MucRoom.Invites> invitesList, MucRoom mucRoom) {
        this.invitesList = invitesList;
        this.mucRoom = mucRoom;
    }

    public List<MucRoom.Invites> getInvitesList() {
        return invitesList;
    }

    public MucRoom getMucRoom() {
        return mucRoom;
    }
}
