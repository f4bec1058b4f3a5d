/*
 * Maps config-service endpoints to request URLs. getUrl returns the stored path unchanged when
 * StringUtil.isHttpUrl accepts it, and otherwise prepends TAppConfig.getServiceConfig() and
 * appends a version query.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceConfigUrl {

    GetIpInfo("serverInfo/getIpInfo", "1.0.0"),
    GetAllServerInfo("serverInfo/getAllServerInfo", "1.0.0"),
    GetConfig("serverInfo/getConfig", "1.0.0"),
    /**
     * Takes the one-argument constructor, so its version stays at the field default, giving base +
     * config/getBaseConfig?version=1.0.0.
     */
    GetBaseConfig("config/getBaseConfig"),

    CheckAppVerion("app/checkUpdate", "1.0.0");

    private String url;
    private String version = "1.0.0";

    TServiceConfigUrl(String url) {
        this.url = url;
    }

    TServiceConfigUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceConfig() + url + "?version=" + version;
    }
}
