/*
 * Holds the single shake endpoint. getUrl prefixes TAppConfig.getServiceShake() and appends
 * ?version=1.0.0, so Shake becomes base + shake/shake?version=1.0.0 unless StringUtil.isHttpUrl
 * accepts the path.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceShakeUrl {

    Shake("shake/shake"),
    ;

    private String url;
    private String version = "1.0.0";

    TServiceShakeUrl(String url) {
        this.url = url;
    }

    TServiceShakeUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceShake() + url + "?version=" + version;
    }

}
