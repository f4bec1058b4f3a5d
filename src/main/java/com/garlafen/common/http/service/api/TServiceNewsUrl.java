/*
 * Maps news and user-follow endpoints to URLs. getUrl returns unchanged any path that
 * StringUtil.isHttpUrl accepts, and otherwise prefixes TAppConfig.getServiceNews() and appends
 * ?version= with the constant's version.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

/**
 * @desc urls
 */
public enum TServiceNewsUrl {

    NewsCollect("news/collect"),
    NewsReport("news/report"),
    UserFollow("user/follow"),
    UserShield("user/shield"),
    NewsMedia("news/media"),
    NewsIndex("news/index"),
    IndexBanner("news/indexBanner");

    private String url;
    private String version = "1.0.0";

    TServiceNewsUrl(String url) {
        this.url = url;
    }

    TServiceNewsUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // NewsIndex, for example, becomes base + news/index?version=1.0.0, since no constant
        // overrides the default version.
        return TAppConfig.getServiceNews() + url + "?version=" + version;
    }

}
