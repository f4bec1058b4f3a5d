package com.zenbevel.media;

/**
 * The reply to a room members request: data is the JSON text {"users": [...]}.
 */
public class UsersBean extends MediaResponseBean {
}
