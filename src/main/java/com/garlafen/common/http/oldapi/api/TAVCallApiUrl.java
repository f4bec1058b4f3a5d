/*
 * Holds the relative endpoints for single and group call tokens and for a room's online-user list.
 * getUrl puts the V3 API base in front of each path unless the stored value is already a full HTTP
 * URL.
 */
package com.garlafen.common.http.oldapi.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

/**
 * 音视频通话接口，单人/多人
 */
public enum TAVCallApiUrl {

    AVCallGetTokenSingle("rtc/getSingleChatToken"),//单人获取token

    AVCallGetTokenGroup("rtc/getGroupChatToken"),   //群组获取token

    AVCallRoomQiNiuOnlineUsers("rtc/listUser"), //获取直播间在线人数用户信息

    ;

    private String url;

    TAVCallApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) return url;
        return TAppConfig.getNewApiUrlV3() + url;
    }
}
