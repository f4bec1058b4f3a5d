package com.zenbevel.media.bean;

import com.zenbevel.media.MediaResponseBean;

/**
 * The reply to the network meeting token request of the media service: data is the token.
 */
public class RoomNetBean extends MediaResponseBean {
}
