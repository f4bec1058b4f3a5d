/*
 * Maps open-platform app endpoints to URLs built from TAppConfig.getServiceOpenPlatform(), the
 * stored path and a version query.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceOpenPlatformUrl {

    AppUser_Auth("appUser/auth"),
    App_Available("appManage/isAppAvailable"),
    App_List("appManage/showAppList"),
    App_Detail("appManage/getAppDetail"),
    GetAppDetailDarkLaunch("appManage/getAppDetailDarkLaunch");

    private String path;
    /**
     * No constructor or setter changes this field, so every URL built here ends in ?version=1.0.0.
     */
    private String version = "1.0.0";

    TServiceOpenPlatformUrl(String path) {
        this.path = path;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(path)) {
            return path;
        }
        return TAppConfig.getServiceOpenPlatform() + path + "?version=" + version;
    }

}
