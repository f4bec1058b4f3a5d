/*
 * Holds one growth-service endpoint path. getUrl prefixes TAppConfig.getServiceGrowth() and adds
 * ?version=1.0.0, unless StringUtil.isHttpUrl accepts the stored path as already complete.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceGrowthUrl {

    FinishedTaskOrder("taskOrder/finishedTaskOrder", "1.0.0"),

    ;

    private String url;
    private String version = "1.0.0";

    TServiceGrowthUrl(String url) {
        this.url = url;
    }

    TServiceGrowthUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServiceGrowth() + url + "?version=" + version;
    }

}
