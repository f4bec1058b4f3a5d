/*
 * Maps file and account-auth endpoints to request URLs by joining TAppConfig.getServiceFile() with
 * the path and a version query, unless StringUtil.isHttpUrl accepts the path as a full URL.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceFileUrl {

    GetS3Token("file/getS3Token", "1.0.0"),
    GetAwsAccountAuth("account/awsAccountAuth", "1.0.0"),
    GetAliAccountAuth("account/aliAccountAuth", "1.0.0"),
    UrlAuth("url/auth", "1.0.0"),
    ;

    private String url;
    private String version = "1.0.0";

    TServiceFileUrl(String url) {
        this.url = url;
    }

    TServiceFileUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // For UrlAuth this yields base + url/auth?version=1.0.0.
        return TAppConfig.getServiceFile() + url + "?version=" + version;
    }

}
