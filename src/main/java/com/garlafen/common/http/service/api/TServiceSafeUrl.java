/*
 * Holds the slider-captcha endpoint. getUrl turns its path into TAppConfig.getServiceSafe() +
 * sliderCaptcha/get?version=1.0.0, or returns it unchanged when StringUtil.isHttpUrl accepts it.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceSafeUrl {

    GetSliderCaptcha("sliderCaptcha/get", "1.0.0"),

    ;

    private String url;
    private String version = "1.0.0";

    TServiceSafeUrl(String url) {
        this.url = url;
    }

    TServiceSafeUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceSafe() + url + "?version=" + version;
    }

}
