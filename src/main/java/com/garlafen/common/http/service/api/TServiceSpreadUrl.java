/*
 * Maps the wealth and score statistics endpoints to URLs built from TAppConfig.getServiceSpread(),
 * the path and a version query.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceSpreadUrl {
    /**
     * Constants here start with a lower-case letter, so TServiceSpreadUrl.getWealthStatOutline is
     * an enum constant and not a method call.
     */
    getWealthStatOutline("user/getWealthStatOutline"),
    getScoreStatOutline("user/getScoreStatOutline"),
    ;

    private String url;
    private String version = "1.0.0";

    TServiceSpreadUrl(String url) {
        this.url = url;
    }

    TServiceSpreadUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceSpread() + url + "?version=" + version;
    }

}
