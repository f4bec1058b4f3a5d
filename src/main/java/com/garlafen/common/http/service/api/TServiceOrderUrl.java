/*
 * Maps order endpoints to URLs by joining TAppConfig.getServiceOrder(), the path and a version
 * query, unless StringUtil.isHttpUrl accepts the path as a full URL.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceOrderUrl {

    CreateOrder("/order/createOrder"),
    GetOrderList("/order/getOrdersWithPage"),
    RePay("/order/rePay")

    ;

    private String url;
    private String version = "1.0.0";

    TServiceOrderUrl(String url) {
        this.url = url;
    }

    TServiceOrderUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // Paths here begin with a slash, so CreateOrder yields base +
        // /order/createOrder?version=1.0.0, with no separator added between the two.
        return TAppConfig.getServiceOrder() + url + "?version=" + version;
    }

}
