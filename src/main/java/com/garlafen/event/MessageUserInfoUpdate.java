package com.garlafen.event;

/**
 * describe：更新我的页面用户信息Event
 */

public class MessageUserInfoUpdate {
    /* Empty */
}
