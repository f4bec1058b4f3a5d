package com.zenbevel.media.bean;

import com.zenbevel.media.MediaResponseBean;

/**
 * The reply to the group call app info request of the media service.
 */
public class AppInfo extends MediaResponseBean {
}
