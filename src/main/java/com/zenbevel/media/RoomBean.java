package com.zenbevel.media;

/**
 * The reply to a call or meeting room request: data is the token that joins the room.
 */
public class RoomBean extends MediaResponseBean {
}
