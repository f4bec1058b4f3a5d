/*
 * Declares a callback that receives a RoomNetBean response object.
 */
package com.zenbevel.media;

import com.zenbevel.media.bean.RoomNetBean;

public interface IRoomNetResponse {
    void onResponse(RoomNetBean response);
}
