/*
 * Declares a callback that receives a RoomBean response object.
 */
package com.zenbevel.media;

public interface IRoomResponse {
    void onResponse(RoomBean response);
}
