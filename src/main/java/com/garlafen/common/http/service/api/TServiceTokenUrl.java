/*
 * Maps push-token endpoints to URLs by joining TAppConfig.getServicePushToken(), the path and a
 * version query, unless StringUtil.isHttpUrl accepts the path.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceTokenUrl {

    SetPushToken("pushToken/setPushToken"),
    /**
     * Lower-case and named delToken, but its path is pushToken/removePushTokenByUserId.
     */
    delToken("pushToken/removePushTokenByUserId"),

    ;

    private String url;
    private String version = "1.0.0";

    TServiceTokenUrl(String url) {
        this.url = url;
    }

    TServiceTokenUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServicePushToken() + url + "?version=" + version;
    }


}
