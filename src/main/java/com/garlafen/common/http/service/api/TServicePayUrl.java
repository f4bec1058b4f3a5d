/*
 * Maps payment endpoints to URLs built from TAppConfig.getServicePay(), the path and
 * ?version=1.0.0, passing through unchanged any path StringUtil.isHttpUrl accepts.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServicePayUrl {

    GooglePay("iap/google"),
    GetPayTypes("pay/types"),
    /**
     * Named after a pay order id, but the path it calls is pay/getPayUrlByPayLogId.
     */
    GetPayUrlByPayOrderId("pay/getPayUrlByPayLogId"),

    ;

    private String url;
    private String version = "1.0.0";

    TServicePayUrl(String url) {
        this.url = url;
    }

    TServicePayUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        return TAppConfig.getServicePay() + url + "?version=" + version;
    }

}
